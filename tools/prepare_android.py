#!/usr/bin/env python3
"""Android side of the Maven build, run by antrun before the Kotlin compile.
Fetches the Android-world artifacts of tools/android-deps.txt (made by resolve_deps.py --list),
unpacks their classes into target/classes (test ones into target/test-classes), makes the R
classes and the resource apk with Debian's aapt, and points Robolectric at them."""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
LIBS = os.path.join(T, "android-libs")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
deps = [line.split() for line in open(os.path.join(ROOT, "tools/android-deps.txt")) if line.strip()]


def run(*args):
    subprocess.run(args, check=True)


def unpack(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if not re.match(r"META-INF/(MANIFEST\.MF|.*\.(SF|RSA|DSA))$", name):
                z.extract(name, dest)


def fetch():
    os.makedirs(LIBS, exist_ok=True)
    entries = "".join(
        f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>{t}</type>"
        "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
        for g, a, v, t in (c.split(":") for _, c in deps))
    pom = os.path.join(LIBS, "pom.xml")
    with open(pom, "w") as f:
        f.write("<project xmlns='http://maven.apache.org/POM/4.0.0'><modelVersion>4.0.0</modelVersion><groupId>x</groupId>"
                f"<artifactId>android-libs</artifactId><version>1</version><dependencies>{entries}</dependencies></project>")
    run("mvn", "-q", "-B", "-f", pom, "org.apache.maven.plugins:maven-dependency-plugin:3.6.1:copy-dependencies",
        "-DoutputDirectory=" + LIBS, "-Dmdep.prependGroupId=true")
    packages = []
    for scope, coords in deps:
        g, a, v, t = coords.split(":")
        path = os.path.join(LIBS, f"{g}.{a}-{v}.{t}")
        dest = os.path.join(T, "classes" if scope == "compile" else "test-classes")
        if scope == "plugin":
            continue
        if t == "jar":
            unpack(path, dest)
            continue
        work = os.path.join(LIBS, f"{g}.{a}")
        with zipfile.ZipFile(path) as z:
            z.extractall(work)
        for jar in [os.path.join(work, "classes.jar")] + glob.glob(os.path.join(work, "libs/*.jar")):
            if os.path.exists(jar):
                unpack(jar, dest)
        rtxt = os.path.join(work, "R.txt")
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            packages.append(re.search(r'package="([^"]+)"', open(os.path.join(work, "AndroidManifest.xml")).read()).group(1))
        for values in glob.glob(os.path.join(work, "res/values*/*.xml")):
            text = open(values, encoding="utf-8").read()
            fixed = re.sub(r"<id name=", '<item type="id" name=', text)
            if fixed != text:
                open(values, "w", encoding="utf-8").write(fixed)
    with open(os.path.join(LIBS, "packages.txt"), "w") as f:
        f.write(":".join(packages))


def resources():
    stub = os.path.join(T, "android-stub")
    os.makedirs(os.path.join(stub, "res/values"), exist_ok=True)
    open(os.path.join(stub, "AndroidManifest.xml"), "w").write(
        '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>')
    # android:lStar (API 31) is missing from Debian's API-29 framework-res.apk; this gives it its real id.
    open(os.path.join(stub, "res/values/attrs.xml"), "w").write(
        '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>')
    run("aapt", "package", "-f", "-x", "-M", os.path.join(stub, "AndroidManifest.xml"), "-S", os.path.join(stub, "res"),
        "-I", FRAMEWORK, "-F", os.path.join(T, "android-stub.apk"))
    resdirs = [d for d in [os.path.join(ROOT, "src/main/res")] + sorted(glob.glob(os.path.join(LIBS, "*/res")))
               if os.path.isdir(d)]
    gen = os.path.join(T, "generated-sources/r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    args = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"),
            "-I", FRAMEWORK, "-I", os.path.join(T, "android-stub.apk"), "-J", gen,
            "--extra-packages", open(os.path.join(LIBS, "packages.txt")).read(), "-F", os.path.join(T, "resources.ap_")]
    for d in resdirs:
        args += ["-S", d]
    done = subprocess.run(args, capture_output=True, text=True)  # aapt warns of entry counts on every run
    if done.returncode:
        sys.exit(done.stderr)
    run("javac", "-nowarn", "-d", os.path.join(T, "classes"), *glob.glob(os.path.join(gen, "**/R.java"), recursive=True))
    config = os.path.join(T, "test-classes/com/android/tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={ROOT}/src/main/AndroidManifest.xml\n"
                f"android_resource_apk={T}/resources.ap_\nandroid_custom_package=com.quaranex.pro\n")


if not os.path.exists(os.path.join(LIBS, "packages.txt")):
    fetch()
resources()
