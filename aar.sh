#!/bin/bash
# Unpacks the AARs, links the resources and compiles R.
set -e
cd target
mkdir -p r x
args=() pkgs=()
for a in dependency/*.aar; do
  d=x/$(basename "$a" .aar)
  unzip -oq "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -oq "$d/classes.jar" -d classes
  # aapt v1 takes no <id name=.../>
  [ -d "$d/res" ] && find "$d/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} + && args+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk -M ../src/main/AndroidManifest.xml \
  -S ../src/main/res "${args[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J r -F app.apk
javac -nowarn -d classes $(find r -name R.java)
