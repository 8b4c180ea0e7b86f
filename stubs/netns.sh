#!/bin/sh
# Stand-in network for runs against the stand-in radios (stubs/esteemsim): no real interface is used.
# Run as root.  up: namespace estprog (the program) with only lo and ethsim0 (a name estPcap's default
# filter takes), namespace estradio (the stand-in radios) with only lo and radiosim0, the two ends of one
# veth pair.  down: removes both namespaces and with them the veth pair.
#   sh stubs/netns.sh up
#   ip netns exec estradio java -cp 'target/esteem.jar:target/lib/*' esteemsim.eRadioSim radiosim0 13500,216An,AP_BRIDGE,SIMNET,2437 ...
#   ip netns exec estprog java -jar target/esteem.jar
#   sh stubs/netns.sh down
set -e
P=estprog
R=estradio
case "$1" in
up)
	ip netns add $P
	ip netns add $R
	for ns in $P $R; do
		ip netns exec $ns sysctl -qw net.ipv6.conf.all.disable_ipv6=1 net.ipv6.conf.default.disable_ipv6=1
		ip -n $ns link set lo up
	done
	ip link add ethsim0 netns $P type veth peer name radiosim0 netns $R
	ip -n $P link set ethsim0 up
	ip -n $R link set radiosim0 up
	;;
down)
	ip netns del $P
	ip netns del $R
	;;
*)
	echo "usage: $0 up|down" >&2
	exit 1
	;;
esac
