#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after `dependency:list` wrote every resolved AAR
# (transitive ones included) with scope and absolute path to target/android/aars.txt.
#  1. explodes each AAR into target/android/exploded/<group>.<artifact>-<version>/ and patches its res/
#     for aapt v1
#  2. extracts classes.jar + libs/*.jar of compile/runtime/provided AARs into target/classes (=> on the
#     compile AND test class path of javac, kotlinc and surefire), of test-scoped AARs into
#     target/test-classes
#  3. runs aapt v1 over app res + every main AAR's res: R.java for the app package, for the other R
#     packages the code imports and for every AAR package into target/generated-sources/r, resource
#     table target/android/resources.ap_
# Steps 2 and 3 are skipped when their inputs did not change (second `mvn test` stays fast).
set -euo pipefail

LIST=$1         # target/android/aars.txt (dependency:list -DoutputAbsoluteArtifactFilename)
OUT=$2          # target/android
MANIFEST=$3     # src/main/AndroidManifest.xml
APPRES=$4       # the app's res folders, ';'-separated (src/main/res;stubs/res)
FRAMEWORK=$5    # /usr/share/android-framework-res/framework-res.apk
RGEN=$6         # target/generated-sources/r
CLASSES=$7      # target/classes
TESTCLASSES=$8  # target/test-classes
EXTRA_R=$9      # ':'-separated packages whose R the code imports besides the manifest's
IFS=';' read -r -a appres_dirs <<<"$APPRES"
ASSETS=$(dirname "$MANIFEST")/assets   # src/main/assets, packed into resources.ap_ when present
asset_args=(); [[ -d $ASSETS ]] && asset_args=(-A "$ASSETS")

mkdir -p "$OUT/exploded" "$RGEN" "$CLASSES" "$TESTCLASSES"

# "   g:a:aar[:classifier]:v:scope:/abs/path.aar" -> "scope name path"
entries=$(awk -F: '/^   .*\.aar$/ { sub(/^ +/, "", $1); n = NF;
                    printf "%s %s.%s-%s %s\n", $(n-1), $1, $2, $(n-2), $n }' "$LIST")

explode() { # $1 = name, $2 = aar -> exploded dir on stdout
  local dir="$OUT/exploded/$1"
  if [[ ! -f "$dir/.done" || "$2" -nt "$dir/.done" ]]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$2" -d "$dir"
    if [[ -d "$dir/res" ]]; then
      # aapt v1 can't read some things AGP 4+/aapt2 libraries ship:
      #  * <id name="x"/>                       -> <item type="id" name="x"/>  ("Found tag id where item is expected")
      #  * <attr format=".." name="android:x"/> in a styleable -> <attr name="android:x"/>
      #                                            ("Attribute "android:alpha" has already been defined")
      find "$dir/res" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e '
        s{<id(\s+name="[^"]*")\s*/>}{<item type="id"$1/>}g;
        s{<id(\s+name="[^"]*")\s*>\s*</id>}{<item type="id"$1/>}g;
        s{<attr\s+format="[^"]*"\s+(name="android:[^"]*")}{<attr $1}g;
        s{<attr\s+(name="android:[^"]*")\s+format="[^"]*"}{<attr $1}g;'
      #  * @id/x used before the file declares @+id/x -> @+id/x  ("No resource found that matches the given name")
      find "$dir/res" -name '*.xml' -not -path '*/values*/*' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
    fi
    touch "$dir/.done"
  fi
  echo "$dir"
}

# ---------------------------------------------------------------- 1+2: classes
extract_classes() { # $1 = main|test, $2 = destination class dir
  local kind=$1 dest=$2 stamp="$2/.aar-classes.stamp" selected scope name aar dir jar
  if [[ $kind == main ]]; then selected=$(grep -v '^test ' <<<"$entries" || true)
  else selected=$(grep '^test ' <<<"$entries" || true); fi
  if [[ -f $stamp && "$(cat "$stamp")" == "$selected" ]]; then return; fi
  while read -r scope name aar; do
    [[ -n ${aar:-} ]] || continue
    dir=$(explode "$name" "$aar")
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      # NB: META-INF/services/* of two AARs would overwrite each other (none in this dependency set)
      [[ -f $jar ]] && unzip -q -o "$jar" -d "$dest"
    done
  done <<<"$selected"
  rm -f "$dest/META-INF/MANIFEST.MF"
  echo "$selected" > "$stamp"
}
extract_classes main "$CLASSES"
extract_classes test "$TESTCLASSES"

# ---------------------------------------------------------------- 3: resources
APK="$OUT/resources.ap_"
if [[ -f $APK && -f "$RGEN/.stamp" && "$(cat "$RGEN/.stamp")" == "$entries" \
      && -z "$(find "$MANIFEST" "${appres_dirs[@]}" "$0" ${asset_args[1]:-} -newer "$APK" -print -quit 2>/dev/null)" ]]; then
  echo "android-res: up to date"
  exit 0
fi

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
res_args=()   # first -S wins on conflicts: app resources override library resources
for d in "${appres_dirs[@]}"; do [[ -d $d ]] && res_args+=(-S "$d"); done
libs=()   # "package R.txt" of each AAR: its classes.jar reads <manifest package>.R
while read -r scope name aar; do
  [[ -n ${aar:-} && $scope != test ]] || continue
  dir=$(explode "$name" "$aar")
  # the support library's resources repeat androidx core's under clashing formats: its R reads androidx's
  if [[ -d "$dir/res" && -n "$(ls -A "$dir/res")" && $name != com.android.support.* ]]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [[ -n $pkg && $pkg != "$app_pkg" && -f "$dir/R.txt" ]]; then libs+=("$pkg $dir/R.txt"); fi
done <<<"$entries"
# aapt v1 knows no res/navigation: the graphs go in as xml resources, and R gets a navigation class with their ids
NAVRES="$OUT/navres"; rm -rf "$NAVRES"
for d in "${appres_dirs[@]}"; do
  if [[ -d $d/navigation ]]; then mkdir -p "$NAVRES/xml"; cp "$d"/navigation/*.xml "$NAVRES/xml/"; fi
done
[[ -d $NAVRES ]] && res_args=(-S "$NAVRES" "${res_args[@]}")

rm -rf "$RGEN"; mkdir -p "$RGEN"
aapt package -f -m --auto-add-overlay --no-crunch \
  --ignore-assets '!.svn:!.git:.*:<dir>_*:!CVS:!thumbs.db:!picasa.ini:!*.scc:*~:<dir>navigation' \
  -M "$MANIFEST" -I "$FRAMEWORK" "${res_args[@]}" "${asset_args[@]}" \
  -J "$RGEN" --output-text-symbols "$OUT" \
  -F "$APK.tmp" || { echo "aapt failed: aapt package ... ${res_args[*]}" >&2; exit 1; }
mv "$APK.tmp" "$APK"
# The R packages the code imports besides the manifest's get the whole R; each AAR's package gets an R
# with only the symbols of its own R.txt (as AGP does), valued from the merged table.
app_r="$RGEN/${app_pkg//.//}/R.java"
if [[ -d $NAVRES ]]; then python3 - "$app_r" "$NAVRES/xml" <<'PY'
import sys, os, re
app_r, navdir = sys.argv[1], sys.argv[2]
s = open(app_r).read()
xml = re.search(r"public static final class xml \{(.*?)\n    \}", s, re.S).group(1)
names = sorted(f[:-4] for f in os.listdir(navdir) if f.endswith(".xml"))
fields = "".join(re.search(r"\n(\s*public static final int %s=[^;]*;)" % n, xml).group(0) for n in names)
s = s[:s.rstrip().rindex("}")] + "    public static final class navigation {" + fields + "\n    }\n}\n"
open(app_r, "w").write(s)
PY
fi
IFS=':' read -r -a extra_pkgs <<<"$EXTRA_R"
for pkg in "${extra_pkgs[@]}"; do
  mkdir -p "$RGEN/${pkg//.//}"
  sed "s/^package $app_pkg;/package $pkg;/" "$app_r" > "$RGEN/${pkg//.//}/R.java"
done
printf '%s\n' "${libs[@]}" | sort -u | python3 -c '
import sys, os, collections
rgen, symbols = sys.argv[1], sys.argv[2]
values = {}
for line in open(symbols):
    kind, typ, name, value = line.rstrip("\n").split(" ", 3)
    values[(typ, name)] = (kind, value)
done = set()
for entry in sys.stdin.read().split("\n"):
    if not entry: continue
    pkg, rtxt = entry.split(" ", 1)
    if pkg in done: continue
    done.add(pkg)
    types = collections.OrderedDict()
    for line in open(rtxt):
        parts = line.rstrip("\n").split(" ", 3)
        if len(parts) == 4 and (parts[1], parts[2]) in values:
            types.setdefault(parts[1], []).append((parts[2],) + values[(parts[1], parts[2])])
    out = ["package %s;" % pkg, "", "public final class R {"]
    for typ, fields in types.items():
        out.append("  public static final class %s {" % typ)
        for name, kind, value in fields:
            out.append("    public static final %s %s = %s;" % (kind, name, value))
        out.append("  }")
    out.append("}")
    d = os.path.join(rgen, *pkg.split("."))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, "R.java"), "w").write("\n".join(out) + "\n")
' "$RGEN" "$OUT/R.txt"
echo "$entries" > "$RGEN/.stamp"
echo "android-res: aapt -> $(find "$RGEN" -name R.java | wc -l) R classes, $(du -h "$APK" | cut -f1) $APK"
