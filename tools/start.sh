#!/usr/bin/env bash
# Starts Eclipse with the plug-in and the example application bundle.
# Usage: bash tools/start.sh [WORKSPACE]   (default: target/run/workspace)
set -eu
cd "$(dirname "$0")/.."
ROOT=$(pwd)
bash tools/setup.sh
.tools/apache-maven-3.9.9/bin/mvn -B -q clean package -Dmaven.test.skip=true

RUN="$ROOT/target/run"
WORKSPACE=$(realpath -m "${1:-$RUN/workspace}")
mkdir -p "$RUN/configuration"
bundles=""
for j in "$ROOT"/platform/*.jar; do
  case "$(basename "$j")" in
    org.eclipse.osgi_*|org.eclipse.equinox.launcher_*) continue ;;
    org.eclipse.equinox.common_*|org.apache.felix.scr-*|org.eclipse.equinox.event_*) j="$j@2:start" ;;
    org.eclipse.core.runtime_*) j="$j@start" ;;
  esac
  bundles="$bundles,reference:file:$j"
done
bundles="$bundles,reference:file:$(ls "$ROOT"/target/com.st.stellar.app.wizards-*.jar)"
bundles="$bundles,reference:file:$ROOT/examples/com.st.stellar.app.example/"
cat > "$RUN/configuration/config.ini" <<INI
osgi.bundles=${bundles#,}
osgi.bundles.defaultStartLevel=4
eclipse.application=org.eclipse.ui.ide.workbench
INI
exec java -jar /usr/lib/eclipse/plugins/org.eclipse.equinox.launcher_*.jar -install /usr/lib/eclipse \
  -configuration "$RUN/configuration" -data "$WORKSPACE" -consoleLog -nosplash -clean
