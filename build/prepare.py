#!/usr/bin/env python3
"""The Android part of the Maven build, run in generate-sources.

usage: prepare.py TARGET_DIR
- unpacks every AAR that maven-dependency-plugin copied to TARGET/aars: its classes.jar into the
  class output (META-INF/*.kotlin_module kept), its res/ rewritten for Debian's aapt (v1);
- links src/main/res with the libraries' res against Debian's framework-res.apk into
  TARGET/resources.ap_, writes the app's R and each library's R (from its R.txt, with the app's
  final values) into the source folder;
- writes com/android/tools/test_config.properties, by which Robolectric finds the app.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

target = os.path.abspath(sys.argv[1])
root = os.path.dirname(target)
aars, unpacked, res_dir = f"{target}/aars", f"{target}/aar", f"{target}/aar-res"
classes, sources = f"{target}/classes", f"{target}/sources"
manifest, app_res = f"{root}/src/main/AndroidManifest.xml", f"{root}/src/main/res"
framework = "/usr/share/android-framework-res/framework-res.apk"
PACKAGE = "com.bean.vn.schedule"


def unpack():
    stamp = f"{unpacked}/.stamp"
    names = sorted(os.listdir(aars))
    if os.path.exists(stamp) and open(stamp).read() == "\n".join(names):
        return
    shutil.rmtree(unpacked, ignore_errors=True)
    os.makedirs(classes, exist_ok=True)
    for name in names:
        out = f"{unpacked}/{name[:-4]}"
        with zipfile.ZipFile(f"{aars}/{name}") as z:
            z.extractall(out)
        for jar in [f"{out}/classes.jar"] + glob.glob(f"{out}/libs/*.jar"):
            if not os.path.exists(jar):
                continue
            with zipfile.ZipFile(jar) as z:
                for entry in z.namelist():
                    if entry.endswith("/") or entry.endswith("module-info.class") or (
                            entry.startswith("META-INF/") and not entry.endswith(".kotlin_module")):
                        continue
                    z.extract(entry, classes)
    open(stamp, "w").write("\n".join(names))


def rewrite_res():
    """The library res/ folders in the form aapt v1 accepts (aapt2 shorthand, macros, newer APIs)."""
    shutil.rmtree(res_dir, ignore_errors=True)
    for d in sorted(glob.glob(f"{unpacked}/*/res")):
        if os.listdir(d):
            shutil.copytree(d, f"{res_dir}/{os.path.basename(os.path.dirname(d))}")
    dump = subprocess.run(["aapt", "dump", "resources", framework], capture_output=True, text=True).stdout
    fw_attrs = set(re.findall(r"android:attr/([A-Za-z0-9_]+)", dump))
    macros = {}
    for f in glob.glob(f"{res_dir}/*/values*/*.xml"):
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(f).read()):
            macros[m.group(1)] = m.group(2)
    for d in glob.glob(f"{res_dir}/*/*-v*"):
        m = re.search(r"-v(\d+)$", d)
        if m and int(m.group(1)) > 29:
            shutil.rmtree(d)

    def dedupe_styleable(m):
        seen, out = set(), []
        for line in m.group(0).split("\n"):
            k = re.search(r'<attr name="([^"]+)"', line)
            if k and line.strip().endswith("/>"):
                if k.group(1) in seen:
                    continue
                seen.add(k.group(1))
            out.append(line)
        return "\n".join(out)

    for f in glob.glob(f"{res_dir}/**/*.xml", recursive=True):
        s = o = open(f).read()
        s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", s)
        for _ in range(3):
            s = re.sub(r"@macro/([A-Za-z0-9_]+)", lambda m: macros.get(m.group(1), m.group(0)), s)
        if "/layout" in f:
            s = s.replace('"@id/', '"@+id/')
        s = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', s)
        s = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', s)
        s = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                   r'<item name="\1" type="dimen" format="fraction">\2</item>', s)
        s = re.sub(r'\s*<attr name="android:([A-Za-z0-9_]+)"\s*/>',
                   lambda m: m.group(0) if m.group(1) in fw_attrs else "", s)
        s = re.sub(r'\s*<item name="android:([A-Za-z0-9_]+)">[^<]*</item>',
                   lambda m: m.group(0) if m.group(1) in fw_attrs else "", s)
        s = re.sub(r"<declare-styleable[^>]*>.*?</declare-styleable>", dedupe_styleable, s, flags=re.S)
        if s != o:
            open(f, "w").write(s)


def parse(path):
    table = {}
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) == 4:
            kind, typ, name, val = parts
            table[(typ, name)] = (kind, val.strip())
    return table


def link():
    gen, symbols = f"{target}/aapt-gen", f"{target}/aapt-symbols"
    for d in (gen, symbols):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-S", app_res]
    for d in sorted(glob.glob(f"{res_dir}/*")):
        cmd += ["-S", d]
    cmd += ["-I", framework, "-J", gen, "-F", f"{target}/resources.ap_", "--output-text-symbols", symbols]
    subprocess.run(cmd, check=True)
    r_java = f"{sources}/{PACKAGE.replace('.', '/')}/R.java"
    os.makedirs(os.path.dirname(r_java), exist_ok=True)
    shutil.copy(f"{gen}/{PACKAGE.replace('.', '/')}/R.java", r_java)

    app = parse(f"{symbols}/R.txt")
    done = {PACKAGE}
    for a in sorted(glob.glob(f"{unpacked}/*")):
        rtxt = f"{a}/R.txt"
        if not os.path.exists(rtxt) or os.path.getsize(rtxt) == 0:
            continue
        pkg = re.search(r'package="([^"]+)"', open(f"{a}/AndroidManifest.xml").read()).group(1)
        if pkg in done:
            continue
        done.add(pkg)
        types = {}
        for (typ, name), (kind, _) in parse(rtxt).items():
            value = app.get((typ, name), (kind, None))[1]
            if value is None:
                value = "{  }" if kind == "int[]" else "0"
            types.setdefault(typ, []).append(f"    public static {kind} {name} = {value};")
        body = "\n".join(f"  public static final class {t} {{\n" + "\n".join(sorted(v)) + "\n  }"
                         for t, v in sorted(types.items()))
        path = f"{sources}/{pkg.replace('.', '/')}/R.java"
        os.makedirs(os.path.dirname(path), exist_ok=True)
        open(path, "w").write(f"package {pkg};\n\npublic final class R {{\n{body}\n}}\n")


def test_config():
    path = f"{target}/test-classes/com/android/tools/test_config.properties"
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w").write(f"android_merged_manifest={manifest}\n"
                          f"android_resource_apk={target}/resources.ap_\n"
                          f"android_custom_package={PACKAGE}\n")


unpack()
rewrite_res()
link()
test_config()
