#!/usr/bin/env python3
"""Developer aid: compiles the Java sources that are not on not-built.txt with javac alone
(against target/classes and the dependency jars that `mvn compile` leaves), and moves each file
that fails onto not-built.txt, until the rest compiles. With --try, it instead takes files off the
list (all, or those given) and keeps off only those that then compile.
With --kotlin, it first compiles the Kotlin files that are off the list (mvn clean process-sources) and
puts their classes on javac's class path (target/kt-classes), so Java that calls Kotlin can be judged.
Usage: tools/fixpoint.py [--kotlin] [--try [path ...]]"""
import os, re, subprocess, sys
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
NB = "not-built.txt"
ERR = re.compile(r"^(/\S+?\.java):\d+: error:", re.M)

def listed():
    return [l.strip() for l in open(NB) if l.strip() and not l.startswith("#")] if os.path.exists(NB) else []

def write(nb):
    head = [l for l in open(NB) if l.startswith("#")] if os.path.exists(NB) else []
    with open(NB, "w") as f:
        f.writelines(head); f.writelines(p + "\n" for p in sorted(set(nb)))

def sources():
    out = []
    for d in ("src/main/java", "stubs/java"):
        for dp, _, fs in os.walk(d):
            out += [os.path.join(dp, f) for f in fs if f.endswith(".java")]
    return sorted(out)

def classpath():
    """Library classes and R only, never target/classes, so that nothing stale hides an error."""
    if not os.path.exists("target/cp.txt"):
        subprocess.run(["mvn", "-B", "-q", "dependency:build-classpath", "-Dmdep.outputFile=target/cp.txt",
                        "-Dmdep.includeScope=compile"], check=True)
    rjava = [os.path.join(dp, f) for dp, _, fs in os.walk("target/generated-sources/aapt") for f in fs if f == "R.java"]
    stamp = "target/r-classes/.stamp"
    if not os.path.exists(stamp) or max(os.path.getmtime(r) for r in rjava) > os.path.getmtime(stamp):
        subprocess.run(["rm", "-rf", "target/r-classes"]); os.makedirs("target/r-classes")
        subprocess.run(["javac", "-nowarn", "-proc:none", "-d", "target/r-classes"] + rjava, check=True)
        open(stamp, "w").close()
    cp = ["target/r-classes"] + (["target/kt-classes"] if os.path.isdir("target/kt-classes") else [])
    for dp, _, fs in os.walk("target/aar"):
        cp += [os.path.join(dp, f) for f in fs if f.endswith(".jar")]
    cp += [p for p in open("target/cp.txt").read().strip().split(":") if p.endswith(".jar")]
    return ":".join(cp)

def javac(files):
    with open("target/fp-args.txt", "w") as f:
        f.write("\n".join(os.path.abspath(x) for x in files))
    r = subprocess.run(["javac", "-J-Xmx3g", "-nowarn", "-XDsuppressNotes", "-proc:none", "-encoding", "UTF-8",
                        "-Xmaxerrs", "1000000", "-implicit:none", "-d", "target/fp-out", "-cp", classpath(),
                        "@target/fp-args.txt"], capture_output=True, text=True)
    return r.stdout + r.stderr

def resources():
    """Runs tools/aar.sh again (aapt, R) when res/, assets or the manifest changed since the last run."""
    ap = "target/resources.ap_"
    if not os.path.exists("target/aars-main.txt"):
        subprocess.run(["mvn", "-B", "-q", "generate-sources"], check=True)
        return
    newest = max(os.path.getmtime(os.path.join(dp, f)) for d in ("src/main/res", "src/main/assets", "src/main/AndroidManifest.xml")
                 for dp, _, fs in (os.walk(d) if os.path.isdir(d) else [(os.path.dirname(d), 0, [os.path.basename(d)])]) for f in fs
                 if os.path.exists(os.path.join(dp, f)))
    if not os.path.exists(ap) or newest > os.path.getmtime(ap):
        subprocess.run(["bash", "tools/aar.sh", ROOT, os.path.join(ROOT, "target"), "net.calnevio.store"], check=True)

def fix(nb):
    while True:
        files = [f for f in sources() if f not in set(nb)]
        out = javac(files)
        bad = {os.path.relpath(m) for m in ERR.findall(out)} & set(files)
        print(f"compiled {len(files)}, failing {len(bad)}", flush=True)
        if not bad:
            open("target/fp-last.txt", "w").write(out)
            return nb
        nb = nb + sorted(bad)
        write(nb)

if "--kotlin" in sys.argv:
    # Kotlin output for javac: the Kotlin files off the list, compiled by Maven from a clean target
    subprocess.run(["mvn", "-B", "-q", "clean", "process-sources"], check=True)
    subprocess.run("rm -rf target/kt-classes && cp -r target/classes target/kt-classes", shell=True, check=True)
    sys.argv.remove("--kotlin")
resources()
nb = listed()
if "--try" in sys.argv:
    want = sys.argv[sys.argv.index("--try") + 1:] or [f for f in nb if f.endswith(".java")]
    # javac can only judge .java files: Kotlin files come off the list by hand, checked with mvn compile
    nb = [f for f in nb if f not in set(want) or not f.endswith(".java")]
write(fix(nb))
