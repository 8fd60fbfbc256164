#!/usr/bin/env python3
"""Android build steps Maven has no plugin for here (run by exec-maven-plugin in generate-sources).

1. Unpacks the AARs that maven-dependency-plugin copied (target/aars, target/aars-test): their
   classes go to target/classes (test-only ones to target/test-classes), their res to
   target/aar-res, made readable for Debian's aapt v1.
2. Builds the assets: src/main/assets plus pdd.db and user.db made from src/main/sql/*.sql.
3. Links the resources with aapt into target/resources.ap_ and writes R.java for the app and for
   every library package (valued from the linked table), except androidx.cardview (committed).
4. Writes com/android/tools/test_config.properties for Robolectric.
"""
import io
import os
import re
import shutil
import sqlite3
import subprocess
import sys
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
CLASSES = os.path.join(TARGET, "classes")
TEST_CLASSES = os.path.join(TARGET, "test-classes")
AAR_RES = os.path.join(TARGET, "aar-res")
GEN = os.path.join(TARGET, "generated-sources", "r")
ASSETS = os.path.join(TARGET, "assets")
MANIFEST = os.path.join(BASE, "src", "main", "AndroidManifest.xml")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "ru.valretix.pdd"
COMMITTED_R = {"androidx.cardview"}
MAX_API = 29  # framework-res.apk is API 29


def unpack_jar(data, dest):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for name in jar.namelist():
            if name.endswith("/") or name == "META-INF/MANIFEST.MF":
                continue
            path = os.path.join(dest, name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, "wb") as out:
                out.write(jar.read(name))


def unpack_aars():
    libs = []
    runtime = sorted(os.listdir(os.path.join(TARGET, "aars"))) if os.path.isdir(os.path.join(TARGET, "aars")) else []
    test_only = []
    if os.path.isdir(os.path.join(TARGET, "aars-test")):
        test_only = [a for a in sorted(os.listdir(os.path.join(TARGET, "aars-test"))) if a not in runtime]
    stamp = os.path.join(TARGET, "aars.stamp")
    listing = "\n".join(runtime + ["--"] + test_only)
    fresh = not (os.path.exists(stamp) and open(stamp).read() == listing and os.path.isdir(CLASSES))
    if fresh:
        shutil.rmtree(AAR_RES, ignore_errors=True)
    for folder, names, dest in (("aars", runtime, CLASSES), ("aars-test", test_only, TEST_CLASSES)):
        for aar in names:
            with zipfile.ZipFile(os.path.join(TARGET, folder, aar)) as z:
                entries = z.namelist()
                manifest = z.read("AndroidManifest.xml").decode("utf-8")
                package = re.search(r'package="([^"]+)"', manifest).group(1)
                rtxt = z.read("R.txt").decode("utf-8") if "R.txt" in entries else ""
                res_dir = os.path.join(AAR_RES, aar[:-4], "res")
                has_res = any(e.startswith("res/") and not e.endswith("/") for e in entries)
                if fresh:
                    if "classes.jar" in entries:
                        unpack_jar(z.read("classes.jar"), dest)
                    for e in entries:
                        if e.startswith("libs/") and e.endswith(".jar"):
                            unpack_jar(z.read(e), dest)
                    if has_res and folder == "aars":
                        for e in entries:
                            if e.startswith("res/") and not e.endswith("/"):
                                path = os.path.join(AAR_RES, aar[:-4], e)
                                os.makedirs(os.path.dirname(path), exist_ok=True)
                                with open(path, "wb") as out:
                                    out.write(z.read(e))
                        fix_library_res(res_dir)
                if folder == "aars":
                    libs.append((package, rtxt, res_dir if has_res else None))
    if fresh:
        with open(stamp, "w") as f:
            f.write(listing)
    return libs


def api_of(folder):
    m = re.search(r"-v(\d+)$", folder)
    return int(m.group(1)) if m else 0


def fix_library_res(res_dir):
    """Rewrites what aapt v1 can't read in library resources."""
    for folder in os.listdir(res_dir):
        if api_of(folder) > MAX_API:
            shutil.rmtree(os.path.join(res_dir, folder))
    macros = {}
    files = []
    for folder in os.listdir(res_dir):
        for name in os.listdir(os.path.join(res_dir, folder)):
            if name.endswith(".xml"):
                files.append(os.path.join(res_dir, folder, name))
    for path in files:
        text = open(path, encoding="utf-8").read()
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
            macros[m.group(1)] = m.group(2).strip()
    for path in files:
        text = open(path, encoding="utf-8").read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', text)
        new = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item name="\1" type="id"/>', new)
        new = re.sub(r'<attr (?:format="[^"]*" )?name="(android:[^"]+)"(?: format="[^"]*")?\s*/>', r'<attr name="\1"/>', new)
        new = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', new)
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", new)
        new = re.sub(r'[@?]macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], new)
        new = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", new)
        new = new.replace('"@id/', '"@+id/')
        if new != text:
            with open(path, "w", encoding="utf-8") as f:
                f.write(new)


def build_assets():
    shutil.rmtree(ASSETS, ignore_errors=True)
    src = os.path.join(BASE, "src", "main", "assets")
    if os.path.isdir(src):
        shutil.copytree(src, ASSETS)
    else:
        os.makedirs(ASSETS)
    sql_dir = os.path.join(BASE, "src", "main", "sql")
    if os.path.isdir(sql_dir):
        for name in sorted(os.listdir(sql_dir)):
            if name.endswith(".sql"):
                db = sqlite3.connect(os.path.join(ASSETS, name[:-4] + ".db"))
                db.executescript(open(os.path.join(sql_dir, name), encoding="utf-8").read())
                db.commit()
                db.close()


def link(libs):
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    symbols = os.path.join(TARGET, "symbols")
    os.makedirs(symbols, exist_ok=True)
    cmd = ["aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
           "-M", MANIFEST, "-S", os.path.join(BASE, "src", "main", "res")]
    for _, _, res in libs:
        if res:
            cmd += ["-S", res]
    cmd += ["-A", ASSETS, "-I", FRAMEWORK, "-F", os.path.join(TARGET, "resources.ap_"),
            "-m", "-J", GEN, "--output-text-symbols", symbols]
    subprocess.run(cmd, check=True)
    table = {}
    for line in open(os.path.join(symbols, "R.txt"), encoding="utf-8"):
        kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
        table[(rtype, name)] = (kind, value)
    return table


def write_library_r(libs, table):
    done = {APP_PACKAGE} | COMMITTED_R
    for package, rtxt, _ in libs:
        if package in done or not rtxt:
            continue
        done.add(package)
        classes = {}
        for line in rtxt.splitlines():
            if not line.strip():
                continue
            kind, rtype, name, value = line.split(" ", 3)
            kind, value = table.get((rtype, name), (kind, value))
            classes.setdefault(rtype, []).append(f"        public static {kind} {name} = {value};")
        out = [f"package {package};", "", "public final class R {"]
        for rtype in sorted(classes):
            out.append(f"    public static final class {rtype} {{")
            out += classes[rtype]
            out.append("    }")
        out.append("}")
        path = os.path.join(GEN, package.replace(".", "/"), "R.java")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "w", encoding="utf-8") as f:
            f.write("\n".join(out) + "\n")


def write_test_config():
    path = os.path.join(TEST_CLASSES, "com", "android", "tools")
    os.makedirs(path, exist_ok=True)
    with open(os.path.join(path, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={MANIFEST}\n")
        f.write(f"android_resource_apk={os.path.join(TARGET, 'resources.ap_')}\n")
        f.write(f"android_custom_package={APP_PACKAGE}\n")


def main():
    os.makedirs(CLASSES, exist_ok=True)
    os.makedirs(TEST_CLASSES, exist_ok=True)
    libs = unpack_aars()
    build_assets()
    table = link(libs)
    write_library_r(libs, table)
    write_test_config()
    return 0


if __name__ == "__main__":
    sys.exit(main())
