#!/usr/bin/env bash
# Runs before javac: AAR classes into target/classes, R classes and the resource package by
# Debian's aapt, and the app's native library "util" by gcc.
# Usage: prepare.sh <java.home>
set -e
cd "$(dirname "$0")/.."
bash build/unpack-classes.sh target/aar-files target/classes
aars=target/aars

# R packages: every AAR's package, and each package of the tree whose R the code uses
packages=(com.tcgirlpro.lib com.yuanfen.base com.syvevia.loginwidget com.syvevia.registerwidget
    com.syvevia.searchweiget com.syvevia.approveweiget com.syvevia.downloadwidget
    com.syvevia.advertisingdownloadwidget com.syvevia.updateiconweiget com.hyphenate.easeui
    com.ct.weiget.aboutusweiget com.example.nearthemapwidget com.app.nearby
    com.tc.weiget.bindingphoneweiget com.tc.weiget.commonwebviewweiget com.tc.weiget.feedbackweiget
    com.tc.weiget.girlapproveweiget com.tc.weiget.litterhelperweiget com.tc.weiget.mineweiget
    com.tc.weiget.passwordwidget com.tc.weiget.paywebviewweiget com.tc.weiget.photosweiget
    com.tc.weiget.videoauthenticationweiget com.tc.widget.man_recommended_action_widget
    com.tc.widget.personaldata com.tc.widget.questionwidget com.tc.widget.roaminglocationcontainerwidget
    com.tc.widget.settingwidget com.tc.widget.userinfowidget com.tc.widget.videocallwidget
    com.tc.widget.onekeysayhiwidget com.widget.home_hotwidget com.widget.search_nimbleweiget
    com.widget.updateversionwidget)
res=()
for dir in $aars/*/; do
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F target/resources.ap_

# the native library "util" (NUtil.hash)
mkdir -p target/native
gcc -shared -fPIC -O2 -I"$1/include" -I"$1/include/linux" -o target/native/libutil.so src/main/c/util.c
