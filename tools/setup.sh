#!/usr/bin/env bash
# Installs what the build, the tests and the start command need on this machine:
# Debian's Eclipse packages, Maven 3.9.9 (in .tools/) and the bundle folder platform/,
# the target platform the plug-in is built and run against.
set -eu
cd "$(dirname "$0")/.."
ROOT=$(pwd)

PACKAGES="libeclipse-ui-ide-application-java libeclipse-ui-forms-java libeclipse-ui-navigator-resources-java
libequinox-launcher-java libequinox-event-java libeclipse-emf-ecore-change-java
libeclipse-e4-ui-css-core-java libxml-commons-external-java libxml-commons-resolver1.1-java
libbatik-java libcommons-jxpath-java libjna-java libjna-platform-java libicu4j-java
libatinject-jsr330-api-java libgeronimo-annotation-1.3-spec-java libjdom2-java libjdom1-java libxerces2-java
libgtk-3-0 xvfb xauth maven unzip"
missing=""
for p in $PACKAGES; do
  dpkg-query -W -f='${Status}' "$p" 2>/dev/null | grep -q "ok installed" || missing="$missing $p"
done
if [ -n "$missing" ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $missing
fi

# the machine's Maven runs outside the project, which it cannot build
mkdir -p .tools
fetch() { (cd "$ROOT/.tools" && mvn -q dependency:copy -Dartifact="$1" -DoutputDirectory="$2"); }

if [ ! -x .tools/apache-maven-3.9.9/bin/mvn ]; then
  fetch org.apache.maven:apache-maven:3.9.9:zip:bin "$ROOT/.tools"
  (cd .tools && unzip -q -o apache-maven-3.9.9-bin.zip && rm apache-maven-3.9.9-bin.zip)
fi

case "$(uname -m)" in
  x86_64) ARCH=x86_64 ;;
  aarch64|arm64) ARCH=aarch64 ;;
  *) echo "unsupported architecture $(uname -m)"; exit 1 ;;
esac

PLATFORM="$ROOT/platform"
if [ ! -f "$PLATFORM/.complete" ]; then
  rm -rf "$PLATFORM"; mkdir -p "$PLATFORM"
  add() { # copies a jar that is an OSGi bundle (Tycho fails on the others)
    [ "$(unzip -p "$1" META-INF/MANIFEST.MF 2>/dev/null | grep -c -E "^Bundle-(SymbolicName|Version):")" = 2 ] \
      && cp -L "$1" "$PLATFORM/" || true
  }
  for j in /usr/lib/eclipse/plugins/*.jar; do add "$j"; done
  for j in atinject-jsr330-api geronimo-annotation-1.3-spec icu4j xml-apis-ext batik-css batik-util \
      batik-i18n batik-gui-util commons-jxpath eclipse-emf-ecore-change jna jna-platform jdom2 jdom1 \
      xercesImpl xml-resolver; do
    add "/usr/share/java/$j.jar"
  done
  for a in org.apache.felix:org.apache.felix.scr:2.2.6 org.osgi:org.osgi.service.prefs:1.1.2 \
      org.osgi:org.osgi.service.event:1.4.1 org.osgi:org.osgi.service.cm:1.6.1 \
      org.osgi:org.osgi.service.component:1.5.1 org.osgi:org.osgi.service.component.annotations:1.5.1 \
      org.osgi:org.osgi.service.device:1.1.1 org.osgi:org.osgi.service.metatype:1.4.1 \
      org.osgi:org.osgi.service.provisioning:1.2.0 org.osgi:org.osgi.service.upnp:1.2.1 \
      org.osgi:org.osgi.service.useradmin:1.1.1 org.osgi:org.osgi.service.wireadmin:1.0.2 \
      org.osgi:org.osgi.util.promise:1.3.0 org.osgi:org.osgi.util.function:1.2.0 \
      javax.servlet:javax.servlet-api:3.1.0 org.tukaani:xz:1.9 \
      org.bouncycastle:bcpg-jdk18on:1.72 org.bouncycastle:bcprov-jdk18on:1.72 \
      org.eclipse.platform:org.eclipse.swt:3.122.0 org.eclipse.platform:org.eclipse.swt.gtk.linux.$ARCH:3.122.0; do
    fetch "$a" "$PLATFORM"
  done
  touch "$PLATFORM/.complete"
fi
