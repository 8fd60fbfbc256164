-- User database of the app (assets/user.db): favourites, notes, pinned sections.
-- Build: sqlite3 target/assets/user.db < src/main/sql/user.sql
-- TYPE is the R.string tag of the row kind; BLOB_PARAMETER holds the note date as
-- 'yyyy-MM-dd HH:mm:ss' text. Row 1 is the check row that UserSQLite reads.
CREATE TABLE CONTENTS (_ID INTEGER PRIMARY KEY, TYPE TEXT, GUID TEXT, DATA TEXT, BLOB_PARAMETER TEXT, CHECK_DATA TEXT);
INSERT INTO CONTENTS (_ID, CHECK_DATA) VALUES (1, 'SUCCESS');
