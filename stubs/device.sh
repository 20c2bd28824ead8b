#!/bin/sh
# Stand-in for the device's file system: what the plug-in's fixed paths need. Run as root.
mkdir -p /data/tmp /system/bin
ln -sf "$(command -v chmod)" /system/bin/chmod
