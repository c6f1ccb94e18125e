#!/usr/bin/env python3
"""Build step run at generate-sources (see pom.xml).

1. Unpacks every AAR that maven-dependency-plugin copied to target/aars: its classes.jar and
   libs/*.jar go into target/classes, its res (rewritten for Debian's aapt 1) into target/aar-res.
2. Links src/main/res with every AAR's res through aapt into target/resources.ap_ and writes R
   for the app, com.meldelin.base and every AAR's package into target/generated-sources/r.
3. Tells Robolectric where the linked resources are (com/android/tools/test_config.properties).
4. Stages src/main/java and stubs/ into target/staged-src without build/excluded-sources.txt.
"""
import os
import re
import shutil
import struct
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
AARS = os.path.join(TARGET, "aars")
UNPACKED = os.path.join(TARGET, "aar-res")
CLASSES = os.path.join(TARGET, "classes")
R_SRC = os.path.join(TARGET, "generated-sources", "r")
STAGED = os.path.join(TARGET, "staged-src")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.meldelin.shortplay"


# Jetifier's work, for AARs built on the old support library (SmartRefreshLayout's kernel 2.1.0):
# their class references to support types are renamed to the AndroidX and material types.
JETIFIED = {
    b"android/support/annotation/": b"androidx/annotation/",
    b"android/support/design/widget/AppBarLayout": b"com/google/android/material/appbar/AppBarLayout",
    b"android/support/design/widget/CoordinatorLayout": b"androidx/coordinatorlayout/widget/CoordinatorLayout",
    b"android/support/v4/content/": b"androidx/core/content/",
    b"android/support/v4/view/ViewPager": b"androidx/viewpager/widget/ViewPager",
    b"android/support/v4/view/": b"androidx/core/view/",
    b"android/support/v4/widget/": b"androidx/core/widget/",
    b"android/support/v7/widget/RecyclerView": b"androidx/recyclerview/widget/RecyclerView",
}
SUPPORT = re.compile(b"|".join(re.escape(k) for k in sorted(JETIFIED, key=len, reverse=True)))
# bytes after the tag of each constant-pool entry kind other than Utf8 (1)
CP_SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def jetify(data):
    """Rewrites the Utf8 entries of a class file's constant pool that name support types."""
    if b"android/support/" not in data:
        return data
    count = struct.unpack(">H", data[8:10])[0]
    out, pos, i = [data[:10]], 10, 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = struct.unpack(">H", data[pos + 1:pos + 3])[0]
            text = SUPPORT.sub(lambda m: JETIFIED[m.group(0)], data[pos + 3:pos + 3 + n])
            out.append(b"\x01" + struct.pack(">H", len(text)) + text)
            pos += 3 + n
        else:
            out.append(data[pos:pos + 1 + CP_SIZES[tag]])
            pos += 1 + CP_SIZES[tag]
            i += 1 if tag in (5, 6) else 0
        i += 1
    out.append(data[pos:])
    return b"".join(out)


def rewrite_values(text):
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')

    def fix_styleable(match):
        seen = set()

        def fix_attr(tag):
            text = tag.group(0)
            name = re.search(r'name="([^"]+)"', text).group(1)
            if name in seen and text.endswith("/>"):
                return ""
            seen.add(name)
            if name.startswith("android:"):
                text = re.sub(r'\s+format="[^"]*"', "", text)
            return text

        return re.sub(r"<attr\b[^>]*>", fix_attr, match.group(0))

    return re.sub(r"<declare-styleable.*?</declare-styleable>", fix_styleable, text, flags=re.S)


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(UNPACKED, name)
    stamp = os.path.join(dest, ".stamp")
    if os.path.exists(stamp) and os.path.getmtime(stamp) >= max(os.path.getmtime(aar), os.path.getmtime(__file__)):
        return dest
    shutil.rmtree(dest, ignore_errors=True)
    os.makedirs(dest)
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry.startswith("res/") or entry == "AndroidManifest.xml":
                z.extract(entry, dest)
            elif entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                jar = z.extract(entry, dest)
                with zipfile.ZipFile(jar) as classes:
                    for item in classes.namelist():
                        if re.match(r"META-INF/.*\.(SF|RSA|DSA)$", item):
                            continue
                        path = classes.extract(item, CLASSES)
                        if item.endswith(".class") and not item.startswith(("android/", "androidx/")):
                            with open(path, "rb") as fh:
                                data = fh.read()
                            fixed = jetify(data)
                            if fixed is not data:
                                with open(path, "wb") as fh:
                                    fh.write(fixed)
                os.remove(jar)
    res = os.path.join(dest, "res")
    for folder, _, files in os.walk(res):
        for f in files:
            path = os.path.join(folder, f)
            if not f.endswith(".xml"):
                continue
            with open(path, encoding="utf-8") as fh:
                text = fh.read()
            if os.path.basename(folder).startswith("values"):
                text = rewrite_values(text)
            else:
                text = text.replace('"@id/', '"@+id/')
            with open(path, "w", encoding="utf-8") as fh:
                fh.write(text)
    open(stamp, "w").close()
    return dest


def manifest_package(path):
    with open(path, encoding="utf-8") as fh:
        return re.search(r'package="([^"]+)"', fh.read()).group(1)


def link(libraries):
    os.makedirs(R_SRC, exist_ok=True)
    res_dirs = [os.path.join(ROOT, "src", "main", "res")]
    packages = ["com.meldelin.base"]
    for lib in libraries:
        if os.path.isdir(os.path.join(lib, "res")):
            res_dirs.append(os.path.join(lib, "res"))
        manifest = os.path.join(lib, "AndroidManifest.xml")
        if os.path.exists(manifest):
            pkg = manifest_package(manifest)
            if pkg not in packages and pkg != APP_PACKAGE:
                packages.append(pkg)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"),
           "-I", FRAMEWORK, "-J", R_SRC, "-F", os.path.join(TARGET, "resources.ap_"),
           "--extra-packages", ":".join(packages)]
    for d in res_dirs:
        cmd += ["-S", d]
    assets = os.path.join(ROOT, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit("aapt failed")


def test_config():
    folder = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "test_config.properties"), "w") as fh:
        fh.write("android_resource_apk=%s\n" % os.path.join(TARGET, "resources.ap_"))
        fh.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src", "main", "AndroidManifest.xml"))
        fh.write("android_custom_package=%s\n" % APP_PACKAGE)


def stage():
    excluded = set()
    with open(os.path.join(ROOT, "build", "excluded-sources.txt"), encoding="utf-8") as fh:
        for line in fh:
            line = line.split("#", 1)[0].strip()
            if line:
                excluded.add(line)
    shutil.rmtree(STAGED, ignore_errors=True)
    roots = [os.path.join(ROOT, "src", "main", "java"), os.path.join(ROOT, "stubs")]
    for root in roots:
        for folder, _, files in os.walk(root):
            for f in files:
                if not f.endswith((".java", ".kt")):
                    continue
                src = os.path.join(folder, f)
                rel = os.path.relpath(src, root)
                if root == roots[0] and (rel in excluded or any(rel.startswith(e.rstrip("/") + "/") for e in excluded)):
                    continue
                dst = os.path.join(STAGED, rel)
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                shutil.copy2(src, dst)


def main():
    os.makedirs(CLASSES, exist_ok=True)
    libraries = [unpack(os.path.join(AARS, f)) for f in sorted(os.listdir(AARS)) if f.endswith(".aar")]
    link(libraries)
    test_config()
    stage()


if __name__ == "__main__":
    main()
