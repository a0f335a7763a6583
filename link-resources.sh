#!/bin/bash
# Run by the pom at generate-sources: puts the AARs' classes on the class path and links the
# app's resources with theirs into R sources and one resource package, with Debian's aapt.
set -e
T=target
rm -rf $T/aar/x $T/aar/res
mkdir -p $T/aar/x $T/aar/res $T/classes $T/test-classes $T/generated-sources/r
SRC=() PKGS=()
for aar in $T/aar/main/*.aar; do
  n=$(basename "$aar" .aar)
  unzip -qo "$aar" -d $T/aar/x/$n
  [ -f $T/aar/x/$n/classes.jar ] && unzip -qo $T/aar/x/$n/classes.jar -d $T/classes
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/x/$n/AndroidManifest.xml | head -1)")
  if [ -d $T/aar/x/$n/res ] && [ -n "$(ls $T/aar/x/$n/res)" ]; then
    cp -r $T/aar/x/$n/res $T/aar/res/$n
    # Debian's aapt reads ids only in the <item type="id"> form.
    find $T/aar/res/$n -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    SRC+=(-S $T/aar/res/$n)
  fi
done
for aar in $T/aar/test/*.aar; do
  n=$(basename "$aar")
  [ -f $T/aar/main/$n ] && continue
  unzip -qo "$aar" classes.jar -d $T/aar/x/test-$n
  unzip -qo $T/aar/x/test-$n/classes.jar -d $T/test-classes
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${SRC[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  -F $T/resources.ap_ --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
