#!/usr/bin/env bash
# Dev helper (not part of the build): finds the largest set of main sources that compiles by
# dropping files with errors until javac is clean; prints the files left out.
cd "$(dirname "$0")/.."
[ -f /tmp/cp.txt ] || mvn -q dependency:build-classpath -Dmdep.outputFile=/tmp/cp.txt >/dev/null
find src/main/java stubs/libs -name '*.java' | sort > /tmp/shrink-all.txt
cp /tmp/shrink-all.txt /tmp/shrink-in.txt
: > /tmp/shrink-out.txt
while :; do
  rm -rf /tmp/shrink-cls; mkdir -p /tmp/shrink-cls
  { cat /tmp/shrink-in.txt; find target/generated-sources/r -name '*.java'; } > /tmp/shrink-args.txt
  javac -nowarn -proc:none -Xmaxerrs 100000 -d /tmp/shrink-cls -cp target/classes:$(cat /tmp/cp.txt) @/tmp/shrink-args.txt > /tmp/shrink-log.txt 2>&1 && break
  grep -oE '^[^ :]+\.java:[0-9]+: error' /tmp/shrink-log.txt | sed 's/:[0-9]*: error//' | sort -u > /tmp/shrink-bad.txt
  [ -s /tmp/shrink-bad.txt ] || { echo "javac failed without file errors"; tail /tmp/shrink-log.txt; exit 1; }
  cat /tmp/shrink-bad.txt >> /tmp/shrink-out.txt
  grep -vxFf /tmp/shrink-bad.txt /tmp/shrink-in.txt > /tmp/shrink-next.txt; mv /tmp/shrink-next.txt /tmp/shrink-in.txt
done
sort -u /tmp/shrink-out.txt
