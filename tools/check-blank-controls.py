#!/usr/bin/env python3
"""Lists the blank controls: each view whose id built code makes clickable (setOnClickListener, bindClickListener,
a ViewBinding field's setOnClickListener, android:onClick) on a view it looks up by id, and whose element in the
layouts that code inflates shows nothing: a TextView/Button with no text (nor hint, nor compound drawable) that the
code never sets, an ImageView with no src/background that the code never sets, a plain View or a layout with no
background whose children all show nothing.
Usage: python3 tools/check-blank-controls.py [basedir]   -> prints "layout: id (class): why" each; exit 1 if any."""
import os, re, sys
import xml.etree.ElementTree as ET

base = sys.argv[1] if len(sys.argv) > 1 else os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
A = '{http://schemas.android.com/apk/res/android}'
res = os.path.join(base, 'src/main/res')

layouts = {}  # name -> root element
for n in sorted(os.listdir(os.path.join(res, 'layout'))):
    if n.endswith('.xml'):
        layouts[n[:-4]] = ET.parse(os.path.join(res, 'layout', n)).getroot()


def rid(el):
    v = el.get(A + 'id') or ''
    return v.split('/', 1)[1] if '/' in v else None


ids = set()
for root in layouts.values():
    ids |= {rid(e) for e in root.iter() if rid(e)}
styles = {}
for n in os.listdir(os.path.join(res, 'values')):
    for st in ET.parse(os.path.join(res, 'values', n)).getroot().iter('style'):
        styles[st.get('name')] = ({i.get('name'): i.text or '' for i in st.iter('item')}, st.get('parent'))

# numbers held in code -> resource names, from the built R (when there is one)
by_num = {}
r_java = os.path.join(base, 'target/generated-sources/aapt/net/calnevio/store/R.java')
if os.path.exists(r_java):
    rtype = None
    for line in open(r_java):
        m = re.match(r'\s*public static final class (\w+)', line)
        rtype = m.group(1) if m else rtype
        m = re.match(r'\s*public static final int (\w+)=(0x[0-9a-f]+);', line)
        if m and rtype in ('id', 'layout'):
            by_num[int(m.group(2), 16)] = (rtype, m.group(1))

not_built = set(l.strip() for l in open(os.path.join(base, 'not-built.txt')) if l.strip() and not l.startswith('#'))
text = {}
for top in ('src/main/java', 'stubs/java'):
    for d, _, names in os.walk(os.path.join(base, top)):
        for n in names:
            rel = os.path.relpath(os.path.join(d, n), base)
            if n.endswith(('.java', '.kt')) and rel not in not_built:
                t = re.sub(r'//[^\n]*|/\*.*?\*/', '', open(os.path.join(base, rel), encoding='utf-8', errors='replace').read(), flags=re.S)
                text[rel] = re.sub(r'\n\s*(\??\.)', r'\1', t)  # a call chain continued on the next line joins its receiver

# holder constants (ViewIds.tv_done = R.id.tv_done, LayoutIds.x = 0x7f0d...) -> (type, name)
holder = {}
for f, t in text.items():
    cls = os.path.splitext(os.path.basename(f))[0]
    for n, typ, v in re.findall(r'\b(\w+)\s*=\s*R\.(id|layout)\.(\w+)', t):
        holder[(cls, n)] = (typ, v)
    for n, v in re.findall(r'\b(\w+)\s*=\s*(0x7[fF][0-9a-fA-F]{6}|21[34]\d{7})\b', t):
        if int(v, 0) in by_num:
            holder[(cls, n)] = by_num[int(v, 0)]


def resolve(expr, typ):
    expr = expr.strip()
    m = re.fullmatch(r'(?:[\w.]*\.)?R\.(\w+)\.(\w+)', expr)
    if m:
        return m.group(2) if m.group(1) == typ else None
    m = re.fullmatch(r'(?:[\w.]*\.)?(\w+)\.(\w+)', expr)
    if m:
        got = holder.get((m.group(1), m.group(2)))
        return got[1] if got and got[0] == typ else None
    if re.fullmatch(r'0x7[fF][0-9a-fA-F]{6}|21[34]\d{7}', expr):
        got = by_num.get(int(expr, 0))
        return got[1] if got and got[0] == typ else None
    return None


IDX = r'([\w.]+)'
FIND = r'(?:findViewById|requireViewById|getView|findView)\s*(?:<[^<>()]*>)?\s*\(\s*' + IDX + r'\s*\)'
ASSIGN = re.compile(r'\b(\w+)\s*(?::\s*[\w<>?.]+\s*)?(?:=|by\s+lazy\s*\{)\s*(?:\(\s*[\w.<>]+\s*\)\s*)?(?:[\w!?]+(?:\(\))?\s*[?!]*\.\s*)*' + FIND)


def snake(camel):
    return re.sub(r'(?<=[a-z0-9])([A-Z])', r'_\1', camel).lower()


def ids_of(receiver, var_ids):
    """The ids a receiver expression (the text before .setOnClickListener etc.) stands for."""
    receiver = receiver.strip()
    m = re.search(FIND + r'\s*\)*\s*$', receiver)
    if m:
        r = resolve(m.group(1), 'id')
        return {r} if r else set()
    m = re.search(r'(?:^|[^\w.])(?:\(\s*[\w.<>]+\s*\)\s*)?((?:[\w]+(?:\(\))?[?!]*\.)*)(\w+)[?!]*\s*\)*$', receiver)
    if not m:
        return set()
    chain, last = m.group(1), m.group(2)
    if last in var_ids:
        return var_ids[last]
    if re.search(r'binding[?!]*\.$', chain, re.I) and snake(last) in ids:
        return {snake(last)}
    return set()


clicked = {}  # id -> set of files
shown = {'text': {}, 'picture': {}}  # id -> the files whose code sets its text, or its picture
file_layouts = {}
for f, t in text.items():
    var_ids = {}
    for m in ASSIGN.finditer(t):
        r = resolve(m.group(2), 'id')
        if r:
            var_ids.setdefault(m.group(1), set()).add(r)
    lay = {resolve(x, 'layout') for x in re.findall(r'\b((?:[\w]+\.)?R\.layout\.\w+|[A-Z]\w*\.\w+|0x7[fF][0-9a-fA-F]{6})\b', t)}
    lay |= {snake(b) for b in re.findall(r'\b(\w+)Binding\.inflate', t)}
    file_layouts[f] = {x for x in lay if x in layouts}
    for m in re.finditer(r'(?m)^(.*?)(?:\.(setOnClickListener|setText|setHint|setImage\w*|setBackground\w*|setCompoundDrawables\w*)'
                         r'\s*(\(\s*(null\s*\))?|\{)|\.(text|hint)\s*=(?!=))', t):
        # the receiver: the longest trailing expression of the line before the call
        line = m.group(1)
        rec = re.search(r'((?:\(\s*\([\w.<>]+\)\s*)?[\w.?!()<>\s]*?)$', line).group(1)
        rec = rec[rec.rfind('=') + 1:] if '=' in rec else rec
        got = ids_of(rec.split('(', 1)[1] if rec.startswith('((') else rec, var_ids)
        if m.group(2) == 'setOnClickListener':
            if not m.group(4):
                for i in got:
                    clicked.setdefault(i, set()).add(f)
        else:
            for i in got:
                shown['text' if m.group(2) in ('setText', 'setHint', None) or m.group(2).startswith('setCompound') else 'picture'].setdefault(i, set()).add(f)
    for m in re.finditer(r'bindClickListener\(\s*([^,()]+(?:\([^()]*\))?)\s*[,)]', t):
        for i in ids_of(m.group(1), var_ids):
            clicked.setdefault(i, set()).add(f)
    for m in re.finditer(r'\.into\(\s*([\w.]+)\s*\)', t):
        for i in ids_of(m.group(1), var_ids):
            shown['picture'].setdefault(i, set()).add(f)

# custom view classes -> the framework class they extend, and whether they draw or fill themselves
classes = {}
for f, t in text.items():
    for m in re.finditer(r'class\s+(\w+)[^{]*?(?:extends|:)\s*([\w.]+)', t):
        classes[m.group(1)] = (m.group(2).split('.')[-1], bool(re.search(r'onDraw|inflate\(|addView\(|setText\(|setImage\w*\(', t)))


def kind(tag):
    name, seen = tag.split('.')[-1], set()
    while name in classes and name not in seen:
        seen.add(name)
        if classes[name][1]:
            return 'draws'
        name = classes[name][0]
    if name in ('View', 'Space'):
        return 'view'
    if re.search(r'(ImageView|ImageButton)$', name):
        return 'image'
    if name in ('TextView', 'Button') or re.search(r'^AppCompat(TextView|Button)$|^Material(TextView|Button)$', name):
        return 'text'
    if re.search(r'^(Linear|Relative|Frame|Constraint|Coordinator)Layout$|^LinearLayoutCompat$', name):
        return 'group'
    return 'draws'


def attrs(el):
    a = {k.replace(A, '').split('}')[-1]: v for k, v in el.attrib.items()}
    st = (el.get('style') or '').split('/')[-1]
    while st in styles:
        items, parent = styles[st]
        for k, v in items.items():
            a.setdefault(k.split(':')[-1], v)
        st = (parent or '').split('/')[-1] or (st.rsplit('.', 1)[0] if '.' in st else '')
    return a


def sets(what, i, lays):
    """Whether code that inflates one of lays (or code that names no layout) sets the text or picture of id i."""
    return any(not file_layouts[f] or file_layouts[f] & lays for f in shown[what].get(i, ()))


def blank(el, lays, depth=0):
    """Why the element (of one of the layouts lays) shows nothing, or None when it shows something."""
    if el.tag == 'include':
        inc = (el.get('layout') or '').split('/')[-1]
        return blank(layouts[inc], lays | {inc}, depth + 1) if inc in layouts and depth < 10 else None
    a, i, k = attrs(el), rid(el), kind(el.tag)
    if a.get('background') or a.get('foreground'):
        return None
    if k == 'text':
        if a.get('text') or a.get('hint') or any(x.startswith('drawable') for x in a) or sets('text', i, lays):
            return None
        return 'no text, and the code sets none'
    if k == 'image':
        return None if a.get('src') or a.get('srcCompat') or sets('picture', i, lays) else 'no src or background, and the code sets none'
    if k == 'view':
        return None if sets('picture', i, lays) else 'a plain view with no background'
    if k == 'group' or el.tag == 'merge':
        if sets('picture', i, lays):
            return None
        kids = list(el)
        if any(blank(c, lays, depth + 1) is None for c in kids):
            return None
        return 'a layout with no background, and its children show nothing' if kids else 'an empty layout with no background'
    return None


def holding(name, i, depth=0):
    """The elements with id i in layout name, and in the layouts it includes."""
    out = []
    for el in layouts[name].iter():
        if rid(el) == i:
            out.append(el)
        if el.tag == 'include' and depth < 10:
            inc = (el.get('layout') or '').split('/')[-1]
            if inc in layouts:
                out += holding(inc, i, depth + 1)
    return out


found = []
for name, root in layouts.items():
    for el in root.iter():
        if el.get(A + 'onClick') and rid(el):
            clicked.setdefault(rid(el), set()).add('android:onClick')
for i, files in sorted(clicked.items()):
    lays = set()
    for f in files:
        lays |= {n for n in file_layouts.get(f, ()) if holding(n, i)}
    if not lays:
        lays = {n for n in layouts if holding(n, i)}
    for n in sorted(lays):
        for el in holding(n, i):
            why = blank(el, {n})
            if why:
                found.append('%s: %s (%s): %s' % (n, i, el.tag.split('.')[-1], why))
for line in found:
    print(line)
print('%d clickable ids, %d blank controls' % (len(clicked), len(found)))
sys.exit(1 if found else 0)
