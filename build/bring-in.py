#!/usr/bin/env python3
"""Finds the largest set of src/main/java files that compiles now and rewrites pom.xml's excludes list to the rest;
then the same for src/test/java against that set (testExcludes: tests that wait for their classes).

Run from the checkout after `mvn -q generate-sources` (R and the AAR classes in target/). stubs/ must always compile.
"""
import glob, os, re, subprocess, sys, tempfile

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), ".."))
cp_file = "target/compile-classpath.txt"
if not os.path.exists(cp_file) or os.path.getmtime("pom.xml") > os.path.getmtime(cp_file):
    for scope, out in (("provided", "target/cp-provided.txt"), ("runtime", "target/cp-runtime.txt"), ("test", "target/cp-test.txt")):
        subprocess.run(["mvn", "-B", "-q", "dependency:build-classpath", "-Dmdep.includeScope=" + scope,
                        "-Dmdep.outputFile=" + out], check=True, stdout=subprocess.DEVNULL)
    jars = [j for f in ("target/cp-provided.txt", "target/cp-runtime.txt") for j in open(f).read().split(":") if j.endswith(".jar")]
    open(cp_file, "w").write(":".join(dict.fromkeys(jars)))
cp = open(cp_file).read() + ":target/classes"
test_cp = ":".join(j for j in open("target/cp-test.txt").read().split(":") if j.endswith(".jar"))
rs = glob.glob("target/generated-sources/r/**/R.java", recursive=True)
stubs = sorted(glob.glob("stubs/**/*.java", recursive=True))


def largest_compiling(cand, fixed, classpath, out):
    """Drops the candidates with errors until the rest compiles; the fixed files must compile."""
    pat = re.compile(r"^((?:src/\w+/java|stubs)/[^:]+\.java):\d+: error")
    while True:
        with tempfile.NamedTemporaryFile("w", suffix=".txt") as args:
            args.write("\n".join(fixed + cand))
            args.flush()
            r = subprocess.run(["javac", "-J-Xmx3g", "-nowarn", "-Xmaxerrs", "100000", "-encoding", "UTF-8", "-proc:none", "-d", out,
                                "-cp", classpath, "-sourcepath", "", "@" + args.name], capture_output=True, text=True)
        bad = {m.group(1) for m in map(pat.match, r.stderr.splitlines()) if m}
        if any(b in fixed for b in bad):
            print("\n".join(l for l in r.stderr.splitlines() if l.split(":")[0] in fixed))
            sys.exit("stubs/ must compile")
        print(f"{len(cand)} compile candidates, {len(bad)} with errors")
        if r.returncode and not bad:
            sys.exit(r.stderr[-3000:])
        if not bad:
            return cand
        cand = [c for c in cand if c not in bad]


def rewrite(pom, tag, first, excl):
    start = pom.index(f"          <{tag}>\n") + len(f"          <{tag}>\n")
    start = pom.index(first, start) + len(first) if first else start
    end = pom.index(f"          </{tag}>")
    return pom[:start] + "".join(f"            <exclude>{e}</exclude>\n" for e in excl) + pom[end:]


def java(root):
    return sorted(p for p in glob.glob(root + "/**/*.java", recursive=True) if not os.path.basename(p).startswith("R$"))


# Glide's annotation processor writes GlideApp beside each @GlideModule; the checks run with -proc:none, so it runs first.
gen = tempfile.mkdtemp()
glide = [p for p in java("src/main/java") if "@GlideModule" in open(p, encoding="utf-8").read()]
if glide:
    subprocess.run(["javac", "-proc:only", "-encoding", "UTF-8", "-d", gen, "-s", gen, "-cp", cp] + glide, check=True, capture_output=True)
rs += glob.glob(gen + "/**/*.java", recursive=True)

with tempfile.TemporaryDirectory() as out:
    keep = set(largest_compiling(java("src/main/java"), rs + stubs, cp, out))
    tests = set(largest_compiling(java("src/test/java"), [], out + ":" + cp + ":" + test_cp, tempfile.mkdtemp()))
excl = [p[len("src/main/java/"):] for p in java("src/main/java") if p not in keep]
test_excl = [p[len("src/test/java/"):] for p in java("src/test/java") if p not in tests]
pom = open("pom.xml").read()
pom = rewrite(pom, "excludes", "            <exclude>**/R$*.java</exclude>\n", excl)
if "<testExcludes>" not in pom:
    pom = pom.replace("          </excludes>\n", "          </excludes>\n          <!-- Tests whose classes are still in the excludes list. -->\n          <testExcludes>\n          </testExcludes>\n", 1)
pom = rewrite(pom, "testExcludes", None, test_excl)
open("pom.xml", "w").write(pom)
print(f"{len(keep)} files in the build, {len(excl)} excluded; {len(tests)} test files in, {len(test_excl)} waiting")
