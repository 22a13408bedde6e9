#!/bin/sh
set -e
npm i --no-save @capacitor/android@3.9.0
mvn -q dependency:copy-dependencies
cap=node_modules/@capacitor/android/capacitor/src/main
lib=target/dependency
mkdir -p target/aar target/r
res="-S src/main/res -S $cap/res"
packages=com.getcapacitor.android
for aar in $lib/*.aar; do
  dir=target/aar/$(basename $aar .aar)
  unzip -qo $aar -d $dir
  unzip -qo $dir/classes.jar -d target/classes
  if [ -d $dir/res ]; then res="$res -S $dir/res"; fi
  packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml)
done
sed -i 's/<id name=/<item type="id" name=/' target/aar/*/res/values/values.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res -A src/main/assets -A $cap/assets \
  -I $lib/android-all-*.jar -F target/app.ap_ -J target/r --extra-packages $packages
rm target/r/cloud/meldetix/app/R.java
javac -d target/classes -cp "target/classes:$lib/*" $(find src $cap/java target/r -name '*.java')
java -cp "src/test/resources:target/classes:$lib/*" org.junit.runner.JUnitCore cloud.meldetix.app.MainActivityTest
