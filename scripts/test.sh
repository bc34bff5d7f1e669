#!/bin/bash
# Builds the plug-in and its test fragment, assembles an Eclipse runtime holding both, starts the
# web service stand-in (stubs/) and runs the tests inside Eclipse under Xvfb.
# The last line is "N passed, N failed"; the exit code is non-zero on a failure.
# usage: scripts/test.sh        (ENDEVOR_PORT: the stand-in's port, 18080 by default)
set -euo pipefail
cd "$(dirname "$0")/.."
PORT=${ENDEVOR_PORT:-18080}
RT=target/eclipse-test
mvn -q -B package
bash scripts/mk-eclipse-rt.sh "$RT" target/com.ca.endevor.ui-1.0.0.jar target/com.ca.endevor.ui-1.0.0-tests.jar > target/eclipse-test.log
rm -rf "$RT"/configuration/org.eclipse.* target/test-workspace
java stubs/EndevorServiceStandIn.java "$PORT" stubs/endevor-data.txt 2> target/stand-in.log &
STANDIN=$!
trap 'kill $STANDIN 2>/dev/null' EXIT
for i in $(seq 100); do grep -q listening target/stand-in.log && break; sleep 0.2; done
grep -q listening target/stand-in.log || { cat target/stand-in.log; exit 1; }
xvfb-run -a java -Dendevor.test.port="$PORT" -jar "$RT"/plugins/org.eclipse.equinox.launcher_*.jar \
  -configuration "$RT/configuration" -data target/test-workspace -nosplash -clean \
  -application com.ca.endevor.ui.testapp
