#!/usr/bin/env python3
"""Compute the flat closure of AAR + jar deps from Gradle-published POMs (highest version wins)."""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET
PROBE = tempfile.mkdtemp()
from functools import cmp_to_key
M2 = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'
def pom_path(g,a,v): return f"{M2}/{g.replace('.','/')}/{a}/{v}/{a}-{v}.pom"
def fetch(gavs):
    gavs=[x for x in gavs if not os.path.exists(pom_path(*x))]
    if not gavs: return
    deps=''.join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>" for g,a,v in gavs)
    open(PROBE + '/pom.xml','w').write(f'<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion><groupId>p</groupId><artifactId>r</artifactId><version>1</version><dependencies>{deps}</dependencies></project>')
    r=subprocess.run(['mvn','-B','-q','-f',PROBE + '/pom.xml','dependency:resolve','-Dmaven.main.skip'],capture_output=True,text=True)
    if r.returncode: print('fetch errors (see MISSING)',file=sys.stderr)
MAP={}
def is_root(g,a,pk,deps):
    if g.startswith('org.jetbrains.compose') or g.startswith('org.jetbrains.androidx'): return True
    if (g,a) in MAP: return True
    return any(d[1] in (a+'-android',a+'-jvm') for d in deps)
def vkey(v):
    return [(0,int(p)) if p.isdigit() else (-1,p) for p in re.split(r'[.\-]',v)]
def parse(g,a,v):
    t=ET.parse(pom_path(g,a,v)).getroot()
    pk=t.find(NS+'packaging'); pk=pk.text if pk is not None else 'jar'
    out=[]
    ds=t.find(NS+'dependencies')
    for d in (ds if ds is not None else []):
        f=lambda n:(d.find(NS+n).text.strip() if d.find(NS+n) is not None else None)
        if f('scope') in ('test','provided','system') or f('optional')=='true': continue
        if f('version') is None: print('WARN no version',g,a,f('groupId'),f('artifactId'),file=sys.stderr); continue
        ver=f('version').strip('[]').split(',')[0]
        out.append((f('groupId'),f('artifactId'),ver,f('type') or 'jar'))
    return pk,out
lines=[l.split() for l in open(sys.argv[1]) if l.strip() and not l.startswith('#')]
align={l[1]:l[2] for l in lines if l[0]=='ALIGN'}
roots=[l for l in lines if l[0] not in ('ALIGN','MAP')]
for l in lines:
    if l[0]=='MAP': MAP[tuple(l[1].split(':'))]=tuple(l[2].split(':'))
best={}  # (g,a)->v
for g,a,v in roots: best[(g,a)]=v
while True:
    fetch([(g,a,v) for (g,a),v in best.items()])
    changed=False; info={}
    for (g,a),v in list(best.items()):
        if not os.path.exists(pom_path(g,a,v)): print('MISSING POM',g,a,v,file=sys.stderr); continue
        pk,deps=parse(g,a,v); info[(g,a)]=(pk,deps)
        if (g,a) in MAP: deps=deps+[(MAP[(g,a)][0],MAP[(g,a)][1],v,'x')]; info[(g,a)]=(pk,deps)
        if pk!='aar' and not is_root(g,a,pk,deps):
            continue  # plain jar: Maven resolves its own (jar) deps
        for dg,da,dv,dt in deps:
            if dg in align and vkey(align[dg])>vkey(dv): dv=align[dg]
            if dv is None or dv=='': continue
            if (dg,da) not in best or vkey(dv)>vkey(best[(dg,da)]):
                best[(dg,da)]=dv; changed=True
    if not changed: break
# reachability from roots with final versions (drop stale entries)
seen=set(); stack=[(g,a) for g,a,v in roots]
while stack:
    k=stack.pop()
    if k in seen: continue
    seen.add(k)
    if k not in info: continue
    pk,deps=info[k]
    if pk!='aar' and not is_root(k[0],k[1],pk,deps): continue
    stack += [(d[0],d[1]) for d in deps]
for k in sorted(seen):
    if k not in info: print('MISSING',k[0],k[1],best[k]); continue
    pk,deps=info[k]
    isroot=is_root(k[0],k[1],pk,deps)
    print('ROOT' if isroot else pk.upper(), k[0], k[1], best[k])
