mvn -q package dependency:build-classpath -Dmdep.outputFile=target/classpath
rm -rf target/AutoSlots
{
  sleep 8
  echo ping
  printf 'debug: true\nAutoSlots:\n  enabled: true\n  update-time: 1\nIgnored-Servers: [games]\n' > target/AutoSlots/Settings.yml
  echo asreload
  sleep 4.5
  echo ping
} | java -cp "$(cat target/classpath)" stubs/StandInProxy.java target lobby=50 games=20 broken=none > target/out 2>&1
failed=0
for line in 'max players: 70' 'max players: 50' 'Task DEBUGGED'; do
  grep -q "$line" target/out || failed=$((failed + 1))
done
echo "$((3 - failed)) passed, $failed failed"
exit $failed
