#!/usr/bin/env bash
# Run by Maven at generate-resources (after copy-aars):
# 1. unpacks the classes of the AARs in target/aar into target/classes;
# 2. packs src/main/res with aapt into target/resources.ap_, each resource with the id
#    that the committed R.java files give it (a generated values/public.xml).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST=src/main/AndroidManifest.xml

mkdir -p "$T/classes"
for aar in "$T"/aar/*.aar; do
    stamp="$T/aar/$(basename "$aar").unpacked"
    [ "$stamp" -nt "$aar" ] && continue
    rm -rf "$T/aar/x" && mkdir -p "$T/aar/x"
    (cd "$T/aar/x" && jar xf "../$(basename "$aar")" classes.jar 2>/dev/null || true)
    if [ -f "$T/aar/x/classes.jar" ]; then
        (cd "$T/classes" && jar xf ../aar/x/classes.jar && rm -rf META-INF)
    fi
    touch "$stamp"
done

# type/name -> 0x7f...... from every committed R.java (styleable excepted)
find src/main/java -name R.java -exec awk '
    /static final class/ { type = $5 }
    /static final int [A-Za-z_0-9]+ *=/ {
        name = $5; sub(/=.*/, "", name)
        v = $0; sub(/.*= */, "", v); sub(/;.*/, "", v)
        if (type == "styleable") next
        if (v ~ /^0x/) print type, name, tolower(v); else printf "%s %s 0x%08x\n", type, name, v
    }' {} + | sort -u > "$T/r-ids.txt"

rm -rf "$T/res" "$T/r-names" && mkdir -p "$T/r-names"
cp -r src/main/res "$T/res"
aapt package -f -m -M "$MANIFEST" -S "$T/res" -I "$FRAMEWORK" -J "$T/r-names"

# the resources that res defines, as type/name
find "$T/r-names" -name R.java -exec awk '
    /static final class/ { type = $5 }
    /static final int [A-Za-z_0-9]+=/ && type != "styleable" { name = $5; sub(/=.*/, "", name); print type, name }
    ' {} + | sort -u > "$T/r-defined.txt"

awk '
    NR == FNR { id[$1 " " $2] = $3; next }
    {
        key = $1 " " $2
        if (!(key in id)) { print "no id in R.java for " $1 "/" $2 > "/dev/stderr"; missing = 1; next }
        if ($1 == "id") print "    <item type=\"id\" name=\"" $2 "\"/>"
        print "    <public type=\"" $1 "\" name=\"" $2 "\" id=\"" id[key] "\"/>"
    }
    END { if (missing) exit 1 }
    ' "$T/r-ids.txt" "$T/r-defined.txt" > "$T/public.lines"
mkdir -p "$T/res/values"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'; cat "$T/public.lines"; echo '</resources>'; } > "$T/res/values/public.xml"

ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -M "$MANIFEST" -S "$T/res" -I "$FRAMEWORK" "${ASSETS[@]}" -F "$T/resources.ap_"
