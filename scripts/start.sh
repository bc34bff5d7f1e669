#!/bin/bash
# Builds the plug-in, assembles an Eclipse IDE holding it, starts the web service stand-in (stubs/)
# beside it and launches the IDE (under Xvfb when there is no display). The stand-in stops with the IDE.
# usage: scripts/start.sh       (ENDEVOR_PORT: the stand-in's port, 18080 by default)
set -euo pipefail
cd "$(dirname "$0")/.."
PORT=${ENDEVOR_PORT:-18080}
RT=target/eclipse-ide
mvn -q -B package
bash scripts/mk-eclipse-rt.sh "$RT" target/com.ca.endevor.ui-1.0.0.jar > target/eclipse-ide.log
rm -rf "$RT"/configuration/org.eclipse.*
java stubs/EndevorServiceStandIn.java "$PORT" stubs/endevor-data.txt 2> target/stand-in.log &
STANDIN=$!
trap 'kill $STANDIN 2>/dev/null' EXIT
X=""; [ -n "${DISPLAY:-}" ] || X="xvfb-run -a -s -screen\ 0\ 1280x900x24"
$X java -jar "$RT"/plugins/org.eclipse.equinox.launcher_*.jar -configuration "$RT/configuration" \
  -data target/workspace -consoleLog -nosplash -clean
