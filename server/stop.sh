#!/bin/sh
# Stop the VetMapp Parse Server (pid in server.pid) and PostgreSQL 15. Tolerant if not running.
cd "$(dirname "$0")"
if [ -f server.pid ]; then
  pid=$(cat server.pid)
  if kill -TERM "$pid" 2>/dev/null; then
    i=0; while kill -0 "$pid" 2>/dev/null && [ $i -lt 30 ]; do i=$((i+1)); sleep 1; done
    kill -0 "$pid" 2>/dev/null && { echo "pid $pid ignored SIGTERM, killing"; kill -KILL "$pid"; }
  fi
  rm -f server.pid
fi
pg_ctlcluster 15 main stop -m fast 2>/dev/null || true
echo stopped
