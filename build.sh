#!/bin/sh
set -e
npm ci
mvn -q dependency:copy-dependencies
cd target
C=../node_modules/@capacitor/android/capacitor/src/main
P=com.getcapacitor.android J= R=
for a in dependency/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  J=$J:$d/classes.jar
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  [ -d $d/res ] && aapt2 compile --dir $d/res -o $d.zip && R="$R -R $d.zip"
done
aapt2 compile --dir $C/res -o capacitor.zip
aapt2 compile --dir ../src/main/res -o app.zip
awk -F'[ ;]+' '/class/{t=$6} / int /{n=$5; if (t=="style") gsub("_",".",n); print "com.priratec.members:" t "/" n " = " $7}' ../src/main/java/com/priratec/members/R.java > ids
aapt2 link -o app.apk -I dependency/android-all-*.jar --manifest ../src/main/AndroidManifest.xml -A ../src/main/assets -A $C/assets --auto-add-overlay $R -R capacitor.zip -R app.zip --java gen --extra-packages $P --stable-ids ids
rm gen/com/priratec/members/R.java
javac -d classes -cp "dependency/*$J" $(find ../src $C/java gen -name '*.java')
java -cp "classes:../src/test/resources:dependency/*$J" org.junit.runner.JUnitCore com.priratec.members.MainActivityTest
