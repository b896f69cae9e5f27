package com.nex3z.flowlayout2;

import h.m.i.l.a;

import i.b;
import i.c;
import i.l_2;
import i.m_2;
import i.n_2;
import i.o_2;
import i.p_2;
import i.q;
import i.r;
import i.s;
import i.t;
import i.u;
import i.v;

// Index of the Hilt dependencies aggregated for the application root.
@a(
    aggregatedDeps = {
i.g_2.class, i.h_2.class, i.i_2.class, i.j_2.class, i.k_2.class, l_2.class, m_2.class, n_2.class, o_2.class, p_2.class, q.class, r.class, s.class, t.class, u.class, v.class, i.a.class, i.e_2.class, i.f_2.class, b.class, c.class, i.d_2.class
    },
    defineComponentDeps = {
h.m.l.a.b.a.a.class, h.m.l.a.b.a.b.class, h.m.l.a.b.a.c.class, h.m.l.a.b.a.d_2.class, h.m.l.a.b.a.e_2.class, h.m.l.a.b.a.f_2.class, h.m.l.a.b.a.g_2.class, h.m.l.a.b.a.h_2.class, h.m.l.a.b.a.i_2.class, h.m.l.a.b.a.j_2.class, h.m.l.a.b.a.k_2.class, h.m.l.a.b.a.l_2.class, h.m.l.a.b.a.m_2.class, h.m.l.a.b.a.n_2.class, h.m.l.a.b.a.o_2.class

    },
    rootDeps = h.m.i.j.b.a.class)
class HiltModuleHolder {
}
