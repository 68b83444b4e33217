#!/usr/bin/env bash
# Installs what is needed, builds the plug-in and runs its tests inside the Eclipse workbench.
set -eu
cd "$(dirname "$0")/.."
bash tools/setup.sh
xvfb-run -a -s "-screen 0 1280x1024x24" .tools/apache-maven-3.9.9/bin/mvn -B clean verify
