#!/usr/bin/env python3
"""Checks the resource ids the code holds as numbers (the *Res/*Ids holder classes, 0x7f...) against the
built R: each constant that built code reads must resolve to the resource of its own name.
Usage (after a build): python3 tools/check-res-ids.py [basedir]   -> prints each mismatch; exit 1 if any."""
import os, re, sys

base = sys.argv[1] if len(sys.argv) > 1 else os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
r_java = os.path.join(base, 'target/generated-sources/aapt/net/calnevio/store/R.java')
by_id, rtype = {}, None
for line in open(r_java):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        rtype = m.group(1)
    m = re.match(r'\s*public static final int (\w+)=(0x[0-9a-f]+);', line)
    if m and rtype != 'styleable':
        by_id[int(m.group(2), 16)] = (rtype, m.group(1))

not_built = set(l.strip() for l in open(os.path.join(base, 'not-built.txt')) if l.strip() and not l.startswith('#'))
files = []
for root in ('src/main/java', 'stubs/java'):
    for d, _, names in os.walk(os.path.join(base, root)):
        for n in names:
            rel = os.path.relpath(os.path.join(d, n), base)
            if n.endswith(('.java', '.kt')) and rel not in not_built:
                files.append(rel)
text = {f: open(os.path.join(base, f), encoding='utf-8', errors='replace').read() for f in files}
pkg = {f: (re.search(r'^\s*package\s+([\w.]+)', t, re.M) or [None, ''])[1] for f, t in text.items()}

NUM = r'(0x7[fF][0-9a-fA-F]{6}|21[34]\d{7})'
holders = {}  # file -> {name: value}
for f, t in text.items():
    consts = {n: int(v, 0) for n, v in re.findall(r'\b(\w+)\s*=\s*' + NUM + r'\s*;', t)}
    consts = {n: v for n, v in consts.items() if 0x7f000000 <= v <= 0x7fffffff}
    if consts:
        holders[f] = consts

bad = 0
for h, consts in sorted(holders.items()):
    simple = os.path.splitext(os.path.basename(h))[0]
    fq = pkg[h] + '.' + simple
    read = set()
    for f, t in text.items():
        if f == h:
            continue
        names = set(re.findall(re.escape(fq) + r'\.(\w+)', t))
        if pkg[f] == pkg[h] or re.search(r'^\s*import\s+(' + re.escape(fq) + r'|' + re.escape(pkg[h]) + r'\.\*)\s*;?\s*$', t, re.M):
            names |= set(re.findall(r'(?<![\w.])' + simple + r'\.(\w+)', t))
        for s in re.findall(r'^\s*import\s+static\s+' + re.escape(fq) + r'\.(\w+|\*)\s*;', t, re.M):
            names |= set(consts) & set(re.findall(r'\b\w+\b', t)) if s == '*' else {s}
        read |= names & set(consts)
    for n in sorted(read):
        v = consts[n]
        got = by_id.get(v)
        if got is None or got[1] != n:
            bad += 1
            print('%s.%s = 0x%08x -> %s' % (fq, n, v, '%s/%s' % got if got else 'nothing'))
print('%d holder classes, %d mismatches' % (len(holders), bad))
sys.exit(1 if bad else 0)
