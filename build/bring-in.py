#!/usr/bin/env python3
"""Finds the largest set of src/main/java files that compiles now and rewrites pom.xml's excludes list to the rest.

Run from the checkout after `mvn -q generate-sources` (R and the AAR classes in target/). stubs/ must always compile.
"""
import glob, os, re, subprocess, sys, tempfile

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), ".."))
cp_file = "target/compile-classpath.txt"
if not os.path.exists(cp_file) or os.path.getmtime("pom.xml") > os.path.getmtime(cp_file):
    for scope, out in (("provided", "target/cp-provided.txt"), ("runtime", "target/cp-runtime.txt")):
        subprocess.run(["mvn", "-B", "-q", "dependency:build-classpath", "-Dmdep.includeScope=" + scope,
                        "-Dmdep.outputFile=" + out], check=True, stdout=subprocess.DEVNULL)
    jars = [j for f in ("target/cp-provided.txt", "target/cp-runtime.txt") for j in open(f).read().split(":") if j.endswith(".jar")]
    open(cp_file, "w").write(":".join(dict.fromkeys(jars)))
cp = open(cp_file).read() + ":target/classes"
rs = glob.glob("target/generated-sources/r/**/R.java", recursive=True)
stubs = sorted(glob.glob("stubs/**/*.java", recursive=True))
cand = sorted(p for p in glob.glob("src/main/java/**/*.java", recursive=True) if not os.path.basename(p).startswith("R$"))
pat = re.compile(r"^((?:src/main/java|stubs)/[^:]+\.java):\d+: error")
while True:
    with tempfile.TemporaryDirectory() as out, tempfile.NamedTemporaryFile("w", suffix=".txt") as args:
        args.write("\n".join(rs + stubs + cand))
        args.flush()
        r = subprocess.run(["javac", "-nowarn", "-Xmaxerrs", "100000", "-encoding", "UTF-8", "-proc:none", "-d", out,
                            "-cp", cp, "-sourcepath", "", "@" + args.name], capture_output=True, text=True)
    bad = {m.group(1) for m in map(pat.match, r.stderr.splitlines()) if m}
    if any(b.startswith("stubs/") for b in bad):
        print("\n".join(l for l in r.stderr.splitlines() if l.startswith("stubs/")))
        sys.exit("stubs/ must compile")
    print(f"{len(cand)} compile candidates, {len(bad)} with errors")
    if r.returncode and not bad:
        sys.exit(r.stderr[-3000:])
    if not bad:
        break
    cand = [c for c in cand if c not in bad]
keep = set(cand)
excl = sorted(p[len("src/main/java/"):] for p in glob.glob("src/main/java/**/*.java", recursive=True)
              if p not in keep and not os.path.basename(p).startswith("R$"))
pom = open("pom.xml").read()
start = pom.index("            <exclude>**/R$*.java</exclude>\n")
end = pom.index("          </excludes>")
pom = pom[:start] + "            <exclude>**/R$*.java</exclude>\n" + "".join(f"            <exclude>{e}</exclude>\n" for e in excl) + pom[end:]
open("pom.xml", "w").write(pom)
print(f"{len(keep)} files in the build, {len(excl)} excluded")
