/*
 * Robolectric tests that call DBServiceClass directly against the shipped databases, after
 * phantomCreateDb has copied them. They pin down the rules the screens rely on: how lists are
 * ordered, numbered and split under heads, and that favourites and notes of each kind are stored
 * apart. They also check that undo data restores deleted notes with their dates, that search ranks
 * matches and hides inactive items, and that the comparators report equal rows as equal. GUID
 * constants name fixed rows, and date() turns "yyyy-MM-dd HH:mm:ss" strings into Dates in the
 * default locale.
 */
package ru.valretix.pdd

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.valretix.pdd.classes.ContentClass
import ru.valretix.pdd.classes.ContentComparator
import ru.valretix.pdd.classes.NoteClass
import ru.valretix.pdd.classes.NotesComparator
import ru.valretix.pdd.dbservices.UserSQLite
import ru.valretix.pdd.enums.ProgramArticleEnum
import ru.valretix.pdd.services.DBServiceClass
import java.text.SimpleDateFormat
import java.util.Locale

/** The rules the jobs rest on, through DBServiceClass on the shipped pdd.db / user.db. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
	/**
	 * A getter, so each use returns the application of the test that is running.
	 */
	private val ctx: Context get() = RuntimeEnvironment.getApplication()
	/**
	 * parse may return null, and the !! makes a malformed string fail the test at once.
	 */
	private fun date(s: String) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(s)!!

	private val point11 = "2CBAA394-1596-539C-8E60-3F6B1950BA45"   // 1.1, section 1
	private val point211 = "BC38E045-AE1D-5445-9A8D-03A3A3670E68"  // 2.1.1, section 2
	private val sign24 = "E6D3F3B4-46B0-57A3-931E-E75F18256141"    // sign 2.4, category 2
	private val mark11 = "CF52F4F6-A934-5755-B7EC-28EF5B58ADC2"    // marking 1.1
	private val fine129 = "26A33D87-C1ED-5B40-8026-D7B2AED968C4"   // 12.9 ч.2, main, category 2

	/** As MainActivity does on start: copies both databases before anything reads them. */
	@Before
	fun firstStart() = DBServiceClass.phantomCreateDb(ctx)

	/**
	 * Pinning moves sections under an "Избранные разделы:" head ahead of "Разделы:", and the
	 * pinned rows keep number order: 10 is pinned before 3, yet 3 comes first. ids are renumbered
	 * 1 to 6 over heads and rows alike, and isFixed marks the pinned rows but not their head.
	 * Unpinning both brings back the original list with no favourites head.
	 */
	@Test
	fun contentsListPinnedSectionsFirstAndUnpinRestoresOrder() {
		// Heads are identified by name and rows by textNum, so one list shows both.
		fun names() = DBServiceClass.getContents(ctx).map { if (it.isHead) it.name else it.textNum }
		assertEquals(listOf("Разделы:", "1", "2", "3", "10"), names())
		val third = DBServiceClass.getContents(ctx).first { it.textNum == "3" }
		val tenth = DBServiceClass.getContents(ctx).first { it.textNum == "10" }
		assertTrue(DBServiceClass.addFixContent(ctx, tenth.guid))
		assertTrue(DBServiceClass.addFixContent(ctx, third.guid))
		val pinned = DBServiceClass.getContents(ctx)
		assertEquals(listOf("Избранные разделы:", "3", "10", "Разделы:", "1", "2"), pinned.map { if (it.isHead) it.name else it.textNum })
		assertEquals((1..6).toList(), pinned.map { it.ids })
		assertEquals(listOf(false, true, true, false, false, false), pinned.map { it.isFixed })
		assertTrue(DBServiceClass.removeFromFixContent(ctx, third.guid))
		assertTrue(DBServiceClass.removeFromFixContent(ctx, tenth.guid))
		assertEquals(listOf("Разделы:", "1", "2", "3", "10"), names())
	}

	/**
	 * Each comparator must return 0 for two rows with equal keys. A comparator that orders equal
	 * rows both ways breaks the Comparator contract, which Java's sort may report by throwing
	 * IllegalArgumentException.
	 */
	@Test
	fun sortRulesLeaveEqualRowsEqual() {
		// The lambda builds a new row on each call, so compare gets two distinct but equal objects
		// rather than one object twice.
		val fixHead = { ContentClass().apply { isHead = true; isFixHead = true } }
		assertEquals(0, ContentComparator().compare(fixHead(), fixHead()))
		assertEquals(0, ContentComparator().compare(ContentClass().apply { num = 2.0 }, ContentClass().apply { num = 2.0 }))
		val globalHead = { NoteClass().apply { isGlobal = true; isHead = true } }
		assertEquals(0, NotesComparator().compare(globalHead(), globalHead()))
		assertEquals(0, NotesComparator().compare(NoteClass().apply { doubleNum = 2.0 }, NoteClass().apply { doubleNum = 2.0 }))
	}

	/**
	 * With user.db deleted, the first read through UserSQLite must still see the shipped content,
	 * row 1 of CONTENTS with CHECK_DATA "SUCCESS", rather than an empty database.
	 */
	@Test
	fun firstStartUserDatabaseIsReadThroughTheHelperThatCopiedIt() {
		ctx.deleteDatabase("user.db")
		val db = UserSQLite(ctx).readableDatabase
		db.rawQuery("SELECT CHECK_DATA FROM CONTENTS WHERE _ID = 1", arrayOf()).use {
			assertTrue(it.moveToFirst())
			assertEquals("SUCCESS", it.getString(0))
		}
		db.close()
	}

	/**
	 * Points of section 2 come in number order with ids 1 to 6, and 2.3.1 is listed although it is
	 * inactive. The tab read by GUID ends with an unnumbered row flagged isEmpty. An unknown GUID
	 * gives an empty list rather than an error.
	 */
	@Test
	fun pointsOfSectionComeInNumberOrderWithTheirFlags() {
		val points = DBServiceClass.getPointsByArticleId(ctx, 2)
		assertEquals(listOf("2.1", "2.1.1", "2.1.2", "2.3", "2.3.1", "2.5"), points.map { it.textNum })
		assertEquals((1..6).toList(), points.map { it.ids })
		assertFalse(points.first { it.textNum == "2.3.1" }.isActive)
		// the section's tab (by GUID) gives the same order, a picture paragraph as an empty point
		val tab = DBServiceClass.getPointsByArticleGuidForFragment(ctx, "6B639137-9AF4-5C5B-9A83-9F6FD6FFDADC")
		assertEquals(listOf("10.1", "10.2", "10.3", "10.4", "10.5", ""), tab.map { it.textNum })
		assertTrue(tab.last().isEmpty)
		assertTrue(DBServiceClass.getPointsByArticleGuidForFragment(ctx, "no-such-guid").isEmpty())
	}

	/**
	 * Favourites of points, signs and fines are stored apart, so clearing one kind leaves the
	 * others. Every list that shows these items carries the same isFavorite flag, whether it is
	 * read by section, by category or by fine group.
	 */
	@Test
	fun favouritesOfPointsSignsAndFinesAreSetReadAndClearedApart() {
		assertTrue(DBServiceClass.setFavoritePoint(true, ctx, point211))
		assertTrue(DBServiceClass.setFavoriteSign(true, ctx, sign24))
		assertTrue(DBServiceClass.setFavoriteSign(true, ctx, mark11))
		assertTrue(DBServiceClass.setFavoritePenalty(true, ctx, fine129))

		assertTrue(DBServiceClass.isPointFavorite(ctx, point211))
		assertFalse(DBServiceClass.isPointFavorite(ctx, point11))
		val favPoints = DBServiceClass.getAllFavoritePoints(ctx)
		assertEquals(listOf("2.1.1"), favPoints.map { it.textNum })
		// Favourite points carry the full name of their section.
		assertEquals("2. Общие обязанности водителей", favPoints[0].articleName)
		assertTrue(DBServiceClass.getPointsByArticleId(ctx, 2).single { it.isFavorite }.guid == point211)

		assertTrue(DBServiceClass.isSignFavorite(ctx, sign24))
		val favSigns = DBServiceClass.getFavoriteSign(ctx)
		assertEquals(listOf("2.4" to "SIGN_TYPE", "1.1" to "MARK_TYPE"), favSigns.map { it.name to it.categoryType })
		assertEquals(listOf("2.4"), DBServiceClass.getSignsByCategoryId(ctx, 2, "SIGN_TYPE").filter { it.isFavorite }.map { it.name })

		assertTrue(DBServiceClass.getPenaltyByGuid(ctx, fine129)!!.isFavorite)
		assertEquals(listOf("12.9 ч.2"), DBServiceClass.getAllFavoritePenalty(ctx).map { it.name })
		assertTrue(DBServiceClass.getPenaltyByGroup(ctx, true, null).single { it.isFavorite }.guid == fine129)

		// un-star one sign, then clear each tab: the others stay
		assertTrue(DBServiceClass.setFavoriteSign(false, ctx, mark11))
		assertEquals(listOf("2.4"), DBServiceClass.getFavoriteSign(ctx).map { it.name })
		assertTrue(DBServiceClass.clearFavoritePoints(ctx))
		assertTrue(DBServiceClass.getAllFavoritePoints(ctx).isEmpty())
		assertEquals(1, DBServiceClass.getFavoriteSign(ctx).size)
		assertTrue(DBServiceClass.clearFavoriteSigns(ctx))
		assertTrue(DBServiceClass.getFavoriteSign(ctx).isEmpty())
		assertEquals(1, DBServiceClass.getAllFavoritePenalty(ctx).size)
		assertTrue(DBServiceClass.clearFavoritePenalty(ctx))
		assertTrue(DBServiceClass.getAllFavoritePenalty(ctx).isEmpty())
		assertFalse(DBServiceClass.isSignFavorite(ctx, sign24))
	}

	/**
	 * Notes are keyed by GUID and type together, so the LAW notes of 2.1.1 count 0 under SIGN.
	 * getNotesByGuid lists newest first, while getNotesForUndo returns oldest first with the
	 * original dates, so saving its entries again in order rebuilds the same notes. deleteNotes
	 * removes only that GUID and type, and the sign note stays.
	 */
	@Test
	fun notesOfAnItemAreSavedNewestFirstDeletedAndRestoredByUndo() {
		assertTrue(DBServiceClass.saveNote(ctx, "первая", ProgramArticleEnum.LAW, point211, date("2024-01-01 10:00:00")))
		// The apostrophe checks that a quote in the text is stored and read back unchanged.
		assertTrue(DBServiceClass.saveNote(ctx, "it's вторая", ProgramArticleEnum.LAW, point211, date("2024-02-01 10:00:00")))
		// Saving with a null date still succeeds.
		assertTrue(DBServiceClass.saveNote(ctx, "знак", ProgramArticleEnum.SIGN, sign24, null))
		assertEquals(listOf("it's вторая", "первая"), DBServiceClass.getNotesByGuid(ctx, point211, ProgramArticleEnum.LAW))
		assertEquals(2, DBServiceClass.getNoteCount(ctx, point211, ProgramArticleEnum.LAW))
		assertEquals(0, DBServiceClass.getNoteCount(ctx, point211, ProgramArticleEnum.SIGN))
		// List rows report isNoteExist only for the item that has notes.
		assertTrue(DBServiceClass.getPointsByArticleId(ctx, 2).single { it.isNoteExist }.guid == point211)
		assertTrue(DBServiceClass.getSignsByCategoryId(ctx, 2, "SIGN_TYPE").single { it.isNoteExist }.guid == sign24)

		val undo = DBServiceClass.getNotesForUndo(ctx, ProgramArticleEnum.LAW, point211)
		assertTrue(DBServiceClass.deleteNotes(ctx, ProgramArticleEnum.LAW, point211))
		assertEquals(0, DBServiceClass.getNoteCount(ctx, point211, ProgramArticleEnum.LAW))
		assertEquals(1, DBServiceClass.getNoteCount(ctx, sign24, ProgramArticleEnum.SIGN))
		undo.forEach { DBServiceClass.saveNote(ctx, it.data, it.type, it.guid, it.dateAdd) }
		assertEquals(listOf("it's вторая", "первая"), DBServiceClass.getNotesByGuid(ctx, point211, ProgramArticleEnum.LAW))
		assertEquals(listOf(date("2024-01-01 10:00:00"), date("2024-02-01 10:00:00")),
			DBServiceClass.getNotesForUndo(ctx, ProgramArticleEnum.LAW, point211).map { it.dateAdd })
	}

	/**
	 * getAllNotes(ctx, 0) builds the law tab. It starts with an "Общие заметки" head and that
	 * tab's global notes, newest first, each prefixed "• ". Then comes one "Пункт" head per point
	 * in number order (1.1 before 2.1.1, though they were saved the other way round), and finally
	 * a trailing empty row; ids run 0 to 7. The second argument of saveGlobalNote picks the tab,
	 * so "для знаков" appears only in tab 1, where the marking head sets isMark.
	 */
	@Test
	fun notesTabListsGlobalNotesThenItemNotesUnderTheirHeads() {
		DBServiceClass.saveNote(ctx, "про 2.1.1", ProgramArticleEnum.LAW, point211, null)
		DBServiceClass.saveNote(ctx, "про 1.1", ProgramArticleEnum.LAW, point11, null)
		DBServiceClass.saveGlobalNote(ctx, "старая", 0, date("2024-01-01 10:00:00"))
		DBServiceClass.saveGlobalNote(ctx, "новая", 0, date("2024-03-01 10:00:00"))
		DBServiceClass.saveGlobalNote(ctx, "для знаков", 1, null)
		DBServiceClass.saveNote(ctx, "линия", ProgramArticleEnum.SIGN, mark11, null)

		val tab = DBServiceClass.getAllNotes(ctx, 0)
		assertEquals(listOf("Общие заметки", "• новая", "• старая", "Пункт 1.1", "• про 1.1", "Пункт 2.1.1", "• про 2.1.1", ""),
			tab.map { it.data })
		assertTrue(tab.last().isEmpty)
		assertEquals("Пункт 2.1.1", tab[6].noteHead)
		assertEquals((0..7).toList(), tab.map { it.ids })
		val signs = DBServiceClass.getAllNotes(ctx, 1)
		assertEquals(listOf("Общие заметки", "• для знаков", "Разметка 1.1", "• линия", ""), signs.map { it.data })
		assertTrue(signs[2].isMark)

		// edit and delete one, then delete the whole tab: the signs tab stays
		assertTrue(DBServiceClass.updateNote(ctx, tab[1].id, "правка", DBServiceClass.convertDateForSQLite(date("2024-04-01 10:00:00"))))
		assertTrue(DBServiceClass.deleteNote(ctx, tab[2].id))
		assertEquals(listOf("• правка"), DBServiceClass.getAllNotes(ctx, 0).filter { it.isGlobal && !it.isHead }.map { it.data })
		// Deleting tab 0 leaves only its trailing empty row, and tab 1 keeps all five of its rows.
		assertTrue(DBServiceClass.deleteAllNotes(ctx, 0))
		assertEquals(listOf(true), DBServiceClass.getAllNotes(ctx, 0).map { it.isEmpty })
		assertEquals(5, DBServiceClass.getAllNotes(ctx, 1).size)
	}

	/**
	 * Text search finds 10 items of three types, sorted by repeatCount in descending order. Number
	 * search matches prefixes of active items: "10" finds 10.1, 10.2, 10.3 and 10.5, while 10.4,
	 * which the section tab does list, is left out. "6.4" finds one sign, the same GUID that
	 * getSignByName picks. "1.1" yields the law point first, then two SIGN items.
	 */
	@Test
	fun searchByTextCountsMatchesAndByNumberMatchesPrefixesOfActiveItems() {
		val text = DBServiceClass.getSearchResult(ctx, "скорост", true)
		assertEquals(10, text.size)
		assertEquals(setOf(ProgramArticleEnum.LAW, ProgramArticleEnum.SIGN, ProgramArticleEnum.PENALTY), text.map { it.type }.toSet())
		assertEquals(listOf("10.1", "10.2", "10.5", "3.24"), text.take(4).map { it.name })
		assertEquals(text.map { it.repeatCount }.sortedDescending(), text.map { it.repeatCount })
		assertTrue(DBServiceClass.getSearchResult(ctx, "утратил", true).isEmpty())   // only inactive points say so

		assertEquals(listOf("10.1", "10.2", "10.3", "10.5"), DBServiceClass.getSearchResult(ctx, "10", false).map { it.name })
		val signs = DBServiceClass.getSearchResult(ctx, "6.4", false)
		assertEquals(listOf("1387F3BD-44CD-5A3A-B344-8AC621FD97C6"), signs.map { it.guid })
		// Sorted, so only the set of matches is checked, not their order.
		assertEquals(listOf("12.9 ч.2", "12.9 ч.3", "12.9 ч.4", "12.9 ч.7"),
			DBServiceClass.getSearchResult(ctx, "12.9", false).map { it.name }.sorted())
		assertEquals(listOf("1.1" to ProgramArticleEnum.LAW, "1.1" to ProgramArticleEnum.SIGN, "1.1" to ProgramArticleEnum.SIGN),
			DBServiceClass.getSearchResult(ctx, "1.1", false).take(3).map { it.name to it.type })
	}

	/**
	 * true selects the main group and false the rest, and a category id narrows either one;
	 * category 5 has no fines outside the main group. The category list puts id 1 first and the
	 * rest by name, so the ids come out as 3, 4, 5, 6, 2.
	 */
	@Test
	fun finesAreSplitByTabAndFilteredByCategory() {
		assertEquals(listOf(2, 2, 2, 3, 4, 4, 5, 6), DBServiceClass.getPenaltyByGroup(ctx, true, null).map { it.fkCategoryId })
		assertEquals(listOf("12.9 ч.7", "12.37 ч.2", "12.16 ч.4"), DBServiceClass.getPenaltyByGroup(ctx, false, null).map { it.name })
		assertEquals(listOf("12.15 ч.4", "12.16 ч.1"), DBServiceClass.getPenaltyByGroup(ctx, true, 4).map { it.name })
		assertEquals(listOf("12.16 ч.4"), DBServiceClass.getPenaltyByGroup(ctx, false, 4).map { it.name })
		assertTrue(DBServiceClass.getPenaltyByGroup(ctx, false, 5).isEmpty())
		val categories = DBServiceClass.getAllPenaltyCategories(ctx)
		assertEquals(1 to "Все категории", categories[0].id to categories[0].name)
		assertEquals(listOf(3, 4, 5, 6, 2), categories.drop(1).map { it.id })   // by name
		assertEquals("Знаки и разметка", DBServiceClass.getPenaltyCategoryNameById(ctx, 4))
	}

	/**
	 * The type decides between equal names: "1.1" gives a sign for SIGN_TYPE and marking 1.1 for
	 * MARK_TYPE. For "6.4" the actual sign is chosen, and an unknown name gives null.
	 */
	@Test
	fun signByNamePrefersTheActualSignOfTheGivenType() {
		val parking = DBServiceClass.getSignByName(ctx, "6.4", "SIGN_TYPE")!!
		assertEquals("1387F3BD-44CD-5A3A-B344-8AC621FD97C6", parking.guid)
		assertTrue(parking.isActual)
		assertEquals("Информационные знаки", parking.categoryName)
		assertEquals("Железнодорожный переезд со шлагбаумом", DBServiceClass.getSignByName(ctx, "1.1", "SIGN_TYPE")!!.data)
		assertEquals(mark11, DBServiceClass.getSignByName(ctx, "1.1", "MARK_TYPE")!!.guid)
		assertNull(DBServiceClass.getSignByName(ctx, "99.9", "SIGN_TYPE"))
	}

	/**
	 * getDateUpdate returns the latest change date. Every change text links with hrefs of the form
	 * x;type;GUID. The regex takes the GUID that follows DIFFERENT_TYPE, which is read from
	 * resources, and each such GUID loads a CHANGES row; their update counts are 1, 2 and 5.
	 */
	@Test
	fun updateDateIsTheLatestChangeAndChangesListTheirLinks() {
		assertEquals(date("2023-03-01 00:00:00"), DBServiceClass.getDateUpdate(ctx))
		val changes = DBServiceClass.getChanges(ctx)
		assertEquals(listOf(1, 2, 3), changes.map { it.num }.sorted())
		assertTrue(changes.all { it.head.isNotEmpty() && it.data.contains("<a href=\"x;") })
		// the DIFFERENT_TYPE link of each change names a CHANGES row
		val different = ctx.resources.getInteger(R.integer.DIFFERENT_TYPE)
		val guids = changes.map { Regex("x;$different;([^\"]+)").find(it.data)!!.groupValues[1] }
		assertEquals(listOf(1, 2, 5), guids.map { DBServiceClass.getUpdateByGuid(ctx, it).updateCount }.sorted())
	}
}
