#!/usr/bin/env bash
# Runs the stand-in PC host (PcHost.java) in a network namespace of its own, since the app's
# listener holds port 26822 on this machine: a veth pair joins this machine (PHONE_IP) and the
# namespace (HOST_IP). As root. Usage: stubs/host.sh start | stop
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
NS=mlhost
PHONE_IP=${PHONE_IP:-10.231.77.1}
HOST_IP=${HOST_IP:-10.231.77.2}
case "${1:-}" in
start)
    command -v ip >/dev/null || { apt-get update -qq && apt-get install -y -qq iproute2; }
    ip netns add "$NS"
    ip link add ml-phone type veth peer name ml-host
    ip link set ml-host netns "$NS"
    ip addr add "$PHONE_IP/24" dev ml-phone
    ip link set ml-phone up
    ip netns exec "$NS" ip addr add "$HOST_IP/24" dev ml-host
    ip netns exec "$NS" ip link set ml-host up
    ip netns exec "$NS" ip link set lo up
    ip netns exec "$NS" java "$here/PcHost.java" "$here/host.properties" > "$here/../host.log" 2>&1 &
    echo $! > "$here/../host.pid"
    echo "stand-in host at $HOST_IP (this machine: $PHONE_IP); log: host.log"
    ;;
stop)
    if [ -f "$here/../host.pid" ]; then
        kill "$(cat "$here/../host.pid")" 2>/dev/null || true
        sleep 1
        rm -f "$here/../host.pid"
    fi
    ip link del ml-phone 2>/dev/null || true
    ip netns del "$NS" 2>/dev/null || true
    echo "stand-in host stopped"
    ;;
*)
    echo "usage: $0 start|stop" >&2
    exit 2
    ;;
esac
