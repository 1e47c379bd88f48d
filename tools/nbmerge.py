#!/usr/bin/env python3
"""git merge driver for not-built.txt: a file taken off the list on either side stays off;
a file put on it on either side is on it. Usage (in .git/config): nbmerge.py %O %A %B"""
import sys
def read(p):
    ls = open(p).read().splitlines()
    return [l for l in ls if l.startswith("#")], {l for l in ls if l.strip() and not l.startswith("#")}
_, base = read(sys.argv[1]); head, ours = read(sys.argv[2]); _, theirs = read(sys.argv[3])
result = (ours & theirs) | (ours - base) | (theirs - base)
open(sys.argv[2], "w").write("\n".join(head + sorted(result)) + "\n")
