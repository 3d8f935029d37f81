#!/usr/bin/env python3
"""Build step run by Maven (generate-resources): the Android parts Maven has no plugin for.

1. Puts the classes of the AARs that maven-dependency-plugin copied to target/aars on the
   class path: classes.jar and libs/*.jar are unpacked into target/classes (test AARs,
   androidx.test.*, into target/test-classes).
2. Builds the resource apk target/resources.ap_ with Debian's aapt from src/main/res and
   src/main/AndroidManifest.xml, with every id pinned to its value in R.java: public.xml and
   ids.xml are generated from R.java. aapt insists that type 0x01 is attr while R.java has anim
   there and attr at 0x03, so the two are pinned swapped and then swapped back in the packaged
   resources.arsc and compiled XML files.
"""
import io, os, re, struct, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
target = os.path.abspath(sys.argv[2]) if len(sys.argv) > 2 else os.path.join(base, 'target')
res_dir = os.path.join(base, 'src/main/res')
manifest = os.path.join(base, 'src/main/AndroidManifest.xml')
r_java = os.path.join(base, 'src/main/java/com/zc/hsxy/R.java')
framework = '/usr/share/android-framework-res/framework-res.apk'
SWAP = {1: 3, 3: 1}


def unpack_aars():
    aars = os.path.join(target, 'aars')
    if not os.path.isdir(aars):
        return
    for name in sorted(os.listdir(aars)):
        if not name.endswith('.aar'):
            continue
        dest = os.path.join(target, 'test-classes' if name.startswith('androidx.test') else 'classes')
        marker = os.path.join(target, 'aars', name + '.unpacked')
        if os.path.exists(marker) and os.path.exists(dest):
            continue
        with zipfile.ZipFile(os.path.join(aars, name)) as aar:
            for entry in aar.namelist():
                if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                    with zipfile.ZipFile(io.BytesIO(aar.read(entry))) as jar:
                        for member in jar.namelist():
                            if member.endswith('.class'):
                                jar.extract(member, dest)
        open(marker, 'w').close()


def read_r():
    """{type: [(name, id)]} of R.java, styleable left out."""
    types, cur = {}, None
    for line in open(r_java, encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            cur = m.group(1)
            continue
        m = re.match(r'\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+)', line)
        if m and cur != 'styleable':
            value = int(m.group(2), 16)
            types.setdefault(cur, []).append((m.group(1), value))
    return types


def present_resources():
    """(type, name) of each resource written under src/main/res."""
    found = set()
    if not os.path.isdir(res_dir):
        return found
    for folder in os.listdir(res_dir):
        kind = folder.split('-')[0]
        path = os.path.join(res_dir, folder)
        for f in os.listdir(path):
            if kind != 'values':
                found.add((kind, f.split('.')[0]))
                continue
            if not f.endswith('.xml') or f in ('public.xml',):
                continue
            for el in ET.parse(os.path.join(path, f)).getroot().iter():
                tag, name = el.tag, el.get('name')
                if not name or tag == 'resources':
                    continue
                if tag in ('string-array', 'integer-array', 'array'):
                    found.add(('array', name))
                elif tag == 'item' and el.get('type'):
                    found.add((el.get('type'), name))
                elif tag == 'declare-styleable' or tag in ('enum', 'flag'):
                    continue
                elif tag == 'item':
                    continue
                else:
                    found.add((tag, name))
    return found


def write_generated_values(types, gen):
    values = os.path.join(gen, 'values')
    os.makedirs(values, exist_ok=True)
    present = present_resources()
    public, ids = ['<resources>'], ['<resources>']
    for kind, entries in types.items():
        for name, value in entries:
            type_id = (value >> 16) & 0xff
            if kind == 'id':
                ids.append('  <item type="id" name="%s"/>' % name)
            elif (kind, name) not in present:
                continue
            if type_id in SWAP:
                value = (value & 0xff00ffff) | (SWAP[type_id] << 16)
            public.append('  <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, value))
    for name, lines in (('public.xml', public), ('ids.xml', ids)):
        with open(os.path.join(values, name), 'w', encoding='utf-8') as f:
            f.write('\n'.join(lines + ['</resources>', '']))


def swap_ref(v):
    if (v >> 24) == 0x7f and ((v >> 16) & 0xff) in SWAP:
        return (v & 0xff00ffff) | (SWAP[(v >> 16) & 0xff] << 16)
    return v


REF_TYPES = (0x01, 0x02, 0x07, 0x08)


def swap_value(buf, off):
    """Res_value at off: size u16, res0 u8, dataType u8, data u32."""
    if buf[off + 3] in REF_TYPES:
        struct.pack_into('<I', buf, off + 4, swap_ref(struct.unpack_from('<I', buf, off + 4)[0]))


def swap_arsc(data):
    buf = bytearray(data)
    _, header_size, _, _ = struct.unpack_from('<HHII', buf, 0)
    off = header_size
    while off < len(buf):
        ctype, hsize, csize = struct.unpack_from('<HHI', buf, off)
        if ctype == 0x0200:
            swap_package(buf, off, hsize, csize)
        off += csize
    return bytes(buf)


def swap_package(buf, start, hsize, csize):
    type_strings = struct.unpack_from('<I', buf, start + 8 + 4 + 256)[0]
    pool = start + type_strings
    count = struct.unpack_from('<I', buf, pool + 8)[0]
    if count >= 3:
        offs = pool + struct.unpack_from('<H', buf, pool + 2)[0]
        a, c = struct.unpack_from('<I', buf, offs)[0], struct.unpack_from('<I', buf, offs + 8)[0]
        struct.pack_into('<I', buf, offs, c)
        struct.pack_into('<I', buf, offs + 8, a)
    off = start + hsize
    end = start + csize
    while off < end:
        ctype, chsize, ccsize = struct.unpack_from('<HHI', buf, off)
        if ctype in (0x0201, 0x0202) and buf[off + 8] in SWAP:
            buf[off + 8] = SWAP[buf[off + 8]]
        if ctype == 0x0201:
            swap_type(buf, off, chsize)
        off += ccsize


def swap_type(buf, start, hsize):
    entry_count, entries_start = struct.unpack_from('<II', buf, start + 12)
    for i in range(entry_count):
        eoff = struct.unpack_from('<I', buf, start + hsize + 4 * i)[0]
        if eoff == 0xffffffff:
            continue
        e = start + entries_start + eoff
        esize, flags = struct.unpack_from('<HH', buf, e)
        if flags & 0x0001:  # complex: parent, count, then maps
            parent, n = struct.unpack_from('<II', buf, e + 8)
            struct.pack_into('<I', buf, e + 8, swap_ref(parent))
            m = e + esize
            for _ in range(n):
                struct.pack_into('<I', buf, m, swap_ref(struct.unpack_from('<I', buf, m)[0]))
                swap_value(buf, m + 4)
                m += 12
        else:
            swap_value(buf, e + esize)


def swap_xml(data):
    buf = bytearray(data)
    if len(buf) < 8 or struct.unpack_from('<H', buf, 0)[0] != 0x0003:
        return data
    off = struct.unpack_from('<H', buf, 2)[0]
    while off < len(buf):
        ctype, hsize, csize = struct.unpack_from('<HHI', buf, off)
        if ctype == 0x0180:
            for p in range(off + hsize, off + csize, 4):
                struct.pack_into('<I', buf, p, swap_ref(struct.unpack_from('<I', buf, p)[0]))
        elif ctype == 0x0102:
            ext = off + hsize
            attr_start, attr_size, attr_count = struct.unpack_from('<HHH', buf, ext + 8)
            for i in range(attr_count):
                swap_value(buf, ext + attr_start + i * attr_size + 12)
        off += csize
    return bytes(buf)


def build_apk():
    if not os.path.exists(manifest):
        return
    gen = os.path.join(target, 'generated-res')
    types = read_r()
    write_generated_values(types, gen)
    raw_apk = os.path.join(target, 'resources-aapt.ap_')
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '-M', manifest, '-I', framework,
           '-S', gen, '-F', raw_apk]
    if os.path.isdir(res_dir):
        cmd[6:6] = ['-S', res_dir]
    assets = os.path.join(base, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    subprocess.run(cmd, check=True)
    out = os.path.join(target, 'resources.ap_')
    with zipfile.ZipFile(raw_apk) as src, zipfile.ZipFile(out, 'w') as dst:
        for info in src.infolist():
            data = src.read(info.filename)
            if info.filename == 'resources.arsc':
                data = swap_arsc(data)
            elif info.filename.endswith('.xml'):
                data = swap_xml(data)
            dst.writestr(info, data)


if __name__ == '__main__':
    os.makedirs(target, exist_ok=True)
    unpack_aars()
    build_apk()
