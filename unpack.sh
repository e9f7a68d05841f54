# Unpacks the libraries that coursier fetched into target/classes, then makes R and res.apk with aapt.
set -e
cd target
mkdir -p classes aar gen
for f in $(grep -o '"file":"[^"]*' libs.json | cut -d'"' -f4 | sort -u); do
  case $f in
  *.jar) unzip -qo $f -d classes ;;
  *.aar) d=aar/$(basename $f .aar); unzip -qo $f -d $d; [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d classes
    [ -n "$(ls $d/res 2>/dev/null)" ] && res="$res -S $d/res"
    pkgs=$pkgs:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -d'"' -f2) ;;
  esac
done
find aar -path '*/res/values/values.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/' -e '/android:lStar/d' {} +
aapt package -f -m --auto-add-overlay --non-constant-id -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${pkgs#:} -J gen -F res.apk
javac -nowarn -d classes $(find gen -name R.java)
mkdir -p classes/com/android/tools
echo android_resource_apk=$PWD/res.apk > classes/com/android/tools/test_config.properties
