#!/usr/bin/env python3
"""Keeps left-out.txt: the first commit's source files the build leaves out because they don't compile yet.

  scripts/left-out.py compute [--from-scratch]   prune what doesn't compile, until `mvn compile` passes
  scripts/left-out.py try PATH...                 take these paths off the list, then prune again
  scripts/left-out.py check PATH...               compile once with these paths in, print every error, keep the list

Each round first drops files that import a class, a layout or a resource that no source, jar or res
folder holds, then runs `mvn -q compile` and drops each file the compilers name in an error, with that
error as its reason. Files off the list are only ever added back by hand (try), so the list only shrinks
as code is mended. Run from the project's root.
"""
import os, re, subprocess, sys, zipfile, glob

ROOT = os.getcwd()
LIST = os.path.join(ROOT, "left-out.txt")
SRC = "src/main/java/"
SOURCES = os.path.join(ROOT, "target/sources/")
RES = ["src/main/res", "stubs/res"]
R_PACKAGES = {"com.nex3z.flowlayout2", "io.rong.imkit", "com.ralteto.mobile.hhjz.library", "com.ralteto.mobile.hhjz",
              "com.lihang", "com.beizi.fusion", "com.umeng.message.lib", "ralteto.app.pengdataoyuan"}


def read_list():
    out = {}
    if os.path.exists(LIST):
        for line in open(LIST, encoding="utf-8"):
            line = line.rstrip("\n")
            if line and not line.startswith("#"):
                path, _, why = line.partition(" # ")
                out[path.strip()] = why.strip()
    return out


def write_list(left):
    with open(LIST, "w", encoding="utf-8") as f:
        f.write("# first-commit sources the build leaves out (scripts/sources.sh); path # why. The list only shrinks.\n")
        for p in sorted(left):
            f.write("%s # %s\n" % (p, left[p][:200]))


def all_sources():
    out = []
    for base in [SRC, "stubs/java/"]:
        for d, _, fs in os.walk(base):
            out += [os.path.join(d, f) for f in fs if f.endswith((".java", ".kt"))]
    return sorted(out)


def mvn(args, log):
    with open(log, "w") as f:
        return subprocess.call(["mvn", "-B", "-q"] + args, stdout=f, stderr=subprocess.STDOUT)


def classpath_index():
    """class and package names of every jar and class folder on the compile class path"""
    subprocess.call(["mvn", "-B", "-q", "generate-sources", "dependency:build-classpath",
                     "-Dmdep.outputFile=target/cp.txt"], stdout=subprocess.DEVNULL)
    names, pkgs = set(), set()
    def add(n):
        n = n[:-6].replace("/", ".").replace("$", ".")
        names.add(n)
        parts = n.split(".")
        for i in range(1, len(parts)):
            pkgs.add(".".join(parts[:i]))
    for e in open("target/cp.txt").read().strip().split(":") + ["target/classes"]:
        if e.endswith(".jar") and os.path.exists(e):
            with zipfile.ZipFile(e) as z:
                for n in z.namelist():
                    if n.endswith(".class"):
                        add(n)
        elif os.path.isdir(e):
            for d, _, fs in os.walk(e):
                for f in fs:
                    if f.endswith(".class"):
                        add(os.path.relpath(os.path.join(d, f), e))
    javac = os.path.realpath(subprocess.check_output(["which", "javac"], text=True).strip())
    jdk = os.path.dirname(os.path.dirname(javac))
    for line in subprocess.check_output([jdk + "/bin/jimage", "list", jdk + "/lib/modules"], text=True).splitlines():
        line = line.strip()
        if line.endswith(".class") and (line.startswith("java/") or line.startswith("javax/")):
            add(line)
    names |= {p + ".R" for p in R_PACKAGES}
    return names, pkgs


DECL = re.compile(r"^\s*(?:(?:public|private|protected|internal|abstract|final|open|sealed|data|inline|value|enum|"
                  r"annotation|static|inner|fun|suspend|operator|infix|tailrec|external|const|lateinit|override|"
                  r"strictfp|expect|actual)\s+)*(class|interface|object|@interface|enum|typealias|fun|val|var)\s+"
                  r"(?:<[^>]*>\s*)?(?:[\w.]+\.)?(`?\w+`?)", re.M)


def declarations(path, text):
    pkg = re.search(r"^\s*package\s+([\w.]+)", text, re.M)
    pkg = pkg.group(1) if pkg else ""
    names = {os.path.basename(path).rsplit(".", 1)[0]}
    for m in DECL.finditer(text):
        names.add(m.group(2).strip("`"))
    return pkg, names


def r_symbols():
    out = set()
    if os.path.exists("target/android/R.txt"):
        for line in open("target/android/R.txt"):
            p = line.split()
            out.add((p[1], p[2]))
    return out


def layouts():
    out = set()
    for r in RES:
        for f in glob.glob(r + "/layout*/*.xml"):
            out.add(os.path.basename(f)[:-4])
    return out


def static_prune(left, srcs, jar_names, jar_pkgs):
    texts = {p: open(p, encoding="utf-8", errors="replace").read() for p in srcs}
    rsyms, lays = r_symbols(), layouts()
    while True:
        names, pkgs = set(jar_names), set(jar_pkgs)
        for p in srcs:
            if p in left:
                continue
            pkg, decl = declarations(p, texts[p])
            parts = pkg.split(".")
            for i in range(1, len(parts) + 1):
                pkgs.add(".".join(parts[:i]))
            names |= {pkg + "." + n for n in decl}
        dropped = 0
        for p in srcs:
            if p in left or p.startswith("stubs/"):
                continue
            why = check(texts[p], names, pkgs, rsyms, lays)
            if why:
                left[p] = why
                dropped += 1
        print("static: %d dropped" % dropped, flush=True)
        if not dropped:
            return


def check(text, names, pkgs, rsyms, lays):
    for m in re.finditer(r"^\s*import\s+(static\s+)?([\w.]+)(\.\*)?(?:\s+as\s+\w+)?\s*;?\s*$", text, re.M):
        name, star = m.group(2), m.group(3)
        syn = re.match(r"kotlinx\.android\.synthetic\.main\.(\w+)", name)
        if syn:
            if syn.group(1) not in lays:
                return "layout %s is missing" % syn.group(1)
            continue
        if star:
            if name not in pkgs and name not in names:
                return "imports %s.*, which nothing holds" % name
            continue
        parts = name.split(".")
        ok = any(".".join(parts[:i]) in names for i in range(1, len(parts) + 1))
        if not ok and parts[-1][:1].islower() and ".".join(parts[:-1]) in pkgs:
            ok = True  # a Kotlin top-level function or property of a package that exists
        if not ok and (name[:-2] in names and name.endswith("Kt") or parts[0] in ("kotlin", "kotlinx")):
            ok = True  # a Kotlin file's facade class, or a Kotlin library name the class index misses
        if not ok:
            return "imports %s, which nothing holds" % name
    if rsyms and any(m.group(1) in R_PACKAGES for m in re.finditer(r"^\s*import\s+([\w.]+)\.R\s*;?\s*$", text, re.M)):
        for m in re.finditer(r"(?<![\w.])R\.(\w+)\.(\w+)", text):
            # R.txt has no navigation class: android-res.sh adds it to R.java from res/navigation
            if m.group(1) != "navigation" and (m.group(1), m.group(2)) not in rsyms:
                return "R.%s.%s is missing" % (m.group(1), m.group(2))
    return None


ERR = re.compile(r"^\[ERROR\] (?:file://)?" + re.escape(SOURCES) + r"(\S+?\.(?:kt|java))(?::\s*\(\d+, \d+\)|:\[\d+,\d+\])\s*(.*)$")
SUPER = re.compile(r"^\s+class ([\w.]+), unresolved supertypes: (.*)$")


def compiler_prune(left, srcs):
    by_class = {}
    for p in srcs:
        rel = p[len(SRC):] if p.startswith(SRC) else p[len("stubs/java/"):]
        by_class[rel.rsplit(".", 1)[0].replace("/", ".")] = p
    while True:
        write_list(left)
        rc = mvn(["compile"], "target/left-out.log")
        if rc == 0:
            return True
        found = {}
        for line in open("target/left-out.log", encoding="utf-8", errors="replace"):
            m = ERR.match(line.rstrip("\n"))
            if m:
                rel, msg = m.group(1), m.group(2)
                path = SRC + rel if os.path.exists(SRC + rel) else "stubs/java/" + rel
                found.setdefault(path, msg)
                continue
            m = SUPER.match(line.rstrip("\n"))
            if m:
                cls = m.group(1)
                while cls and cls not in by_class:
                    cls = cls.rpartition(".")[0]
                if cls:
                    found.setdefault(by_class[cls], "unresolved supertypes: " + m.group(2))
        stubs = [p for p in found if p.startswith("stubs/")]
        if stubs:
            print("errors in stubs/, mend them first:", *stubs[:20], sep="\n  ")
            return False
        found = {p: w for p, w in found.items() if p not in left}
        if not found:
            print("compile fails, but names no file this can leave out: see target/left-out.log")
            return False
        left.update(found)
        print("compile: %d dropped, %d left out" % (len(found), len(left)), flush=True)


def check_once(left, paths):
    """compiles with the given paths taken off the list and prints the compilers' errors, file by file"""
    saved = open(LIST, encoding="utf-8").read()
    try:
        trial = {p: w for p, w in left.items() if not any(p == q.rstrip("/") or p.startswith(q.rstrip("/") + "/") for q in paths)}
        write_list(trial)
        rc = mvn(["compile"], "target/left-out.log")
    finally:
        open(LIST, "w", encoding="utf-8").write(saved)
    errors, last = {}, None
    for line in open("target/left-out.log", encoding="utf-8", errors="replace"):
        line = line.rstrip("\n")
        m = re.match(r"^\[ERROR\] (?:file://)?" + re.escape(SOURCES) + r"(\S+?\.(?:kt|java))(?::\s*\((\d+), \d+\)|:\[(\d+),\d+\])\s*(.*)$", line)
        if m:
            last = errors.setdefault(m.group(1), [])
            last.append("%s: %s" % (m.group(2) or m.group(3), m.group(4)))
        elif last is not None and re.match(r"^\[ERROR\]\s+symbol:", line):
            last[-1] += " (" + line.split("symbol:", 1)[1].strip() + ")"
        elif SUPER.match(line):
            errors.setdefault("(supertypes)", []).append(line.strip())
    for f in sorted(errors):
        print(f)
        seen = {}
        for e in errors[f]:  # Maven repeats javac's errors in its summary
            key = e.split(" (", 1)[0]
            if len(e) > len(seen.get(key, "")):
                seen[key] = e
        for e in seen.values():
            print("    " + e)
    print("compile %s; %d files with errors (full log: target/left-out.log)" % ("passes" if rc == 0 else "fails", len(errors)))
    return rc


def main():
    args = sys.argv[1:]
    if args and args[0] == "check":
        return check_once(read_list(), args[1:])
    if not args or args[0] not in ("compute", "try"):
        print(__doc__)
        return 2
    left = {} if "--from-scratch" in args else read_list()
    if args[0] == "try":
        for p in args[1:]:
            left.pop(p.rstrip("/"), None)
            for q in [q for q in left if q.startswith(p.rstrip("/") + "/")]:
                left.pop(q)
    write_list(left)
    srcs = all_sources()
    jar_names, jar_pkgs = classpath_index()
    static_prune(left, srcs, jar_names, jar_pkgs)
    ok = compiler_prune(left, srcs)
    write_list(left)
    print("left out: %d of %d" % (len([p for p in left if p.startswith(SRC)]), len([p for p in srcs if p.startswith(SRC)])))
    return 0 if ok else 1


if __name__ == "__main__":
    sys.exit(main())
