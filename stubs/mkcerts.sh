#!/usr/bin/env bash
# Makes test certificates for the stand-in servers (stubs/server/StandIns.java) with JDK keytool only:
# a CA, server.p12, truststore.p12 (CA only), ca.pem and a jdk.net.hosts.file 'hosts'. Usage: mkcerts.sh <dir>
set -euo pipefail
D=${1:?usage: mkcerts.sh <dir>}
mkdir -p "$D" && cd "$D"
rm -f ca.p12 ca.pem server.p12 server.csr server.pem truststore.p12
P=changeit
NAMES="financialmodelingprep.com www.investing.com tradingmaestro.example api.tradingmaestro.example"
SAN=$(printf 'dns:%s,' $NAMES)dns:localhost,ip:127.0.0.1
keytool -genkeypair -alias standin-ca -keyalg RSA -keysize 2048 -dname "CN=Stand-in Test CA" -ext bc:c -ext KU=keyCertSign,cRLSign -validity 3650 -keystore ca.p12 -storetype PKCS12 -storepass $P
keytool -exportcert -alias standin-ca -keystore ca.p12 -storepass $P -rfc -file ca.pem
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -dname "CN=financialmodelingprep.com" -validity 825 -keystore server.p12 -storetype PKCS12 -storepass $P
keytool -certreq -alias server -keystore server.p12 -storepass $P -file server.csr
keytool -gencert -alias standin-ca -keystore ca.p12 -storepass $P -infile server.csr -outfile server.pem -rfc -ext SAN=$SAN -ext KU=digitalSignature,keyEncipherment -ext EKU=serverAuth -validity 825
keytool -importcert -alias standin-ca -file ca.pem -keystore server.p12 -storepass $P -noprompt
keytool -importcert -alias server -file server.pem -keystore server.p12 -storepass $P -noprompt
keytool -importcert -alias standin-ca -file ca.pem -keystore truststore.p12 -storetype PKCS12 -storepass $P -noprompt
{ echo "127.0.0.1 localhost"; for n in $NAMES; do echo "127.0.0.1 $n"; done; } > hosts
rm -f server.csr
