#!/usr/bin/env python3
"""Lists each vertical LinearLayout in src/main/res/layout whose toolbar follows its content: a child that is a toolbar
(a *Toolbar element, or a view whose id names a tool bar / title bar) with a shown sibling before it that is not the
status bar's spacer. A screen's bar stands on top, its content under it.
Usage: python3 tools/check-toolbar-order.py [basedir]   -> prints "layout: toolbar id after first-content id"; exit 1 if any."""
import os, re, sys
import xml.etree.ElementTree as ET

base = sys.argv[1] if len(sys.argv) > 1 else os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
A = '{http://schemas.android.com/apk/res/android}'
folder = os.path.join(base, 'src/main/res/layout')


def rid(el):
    v = el.get(A + 'id') or ''
    return v.split('/', 1)[1] if '/' in v else ''


def is_toolbar(el):
    return el.tag.endswith('Toolbar') or re.search(r'(^|_)(tool_?bar|title_?bar|layout_title)$', rid(el)) and \
        not el.tag.endswith(('TextView', 'ImageView', 'Button'))


found = 0
for n in sorted(os.listdir(folder)):
    if not n.endswith('.xml'):
        continue
    for el in ET.parse(os.path.join(folder, n)).getroot().iter():
        if not el.tag.endswith('LinearLayout') or el.get(A + 'orientation') != 'vertical':
            continue
        before = [c for c in el if c.get(A + 'visibility') != 'gone' and 'status' not in rid(c)]
        for i, c in enumerate(before):
            if is_toolbar(c) and i > 0:
                print('%s: %s after %s' % (n[:-4], rid(c) or c.tag, rid(before[0]) or before[0].tag))
                found += 1
                break
print('%d vertical layouts with a toolbar after their content' % found)
sys.exit(1 if found else 0)
