package com.miremex.ui;

import org.eclipse.osgi.util.NLS;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public class ObjectModelMessages extends NLS {
    /**
     * Each field is filled by NLS from the bundle entry whose key has the same name, so renaming a
     * field breaks its message lookup.
     */
    public static String l, i, f, c, d, n, h, k, j, g, m, a, e, b, ig, dk, bg, jc, fj, ie, ai, mc, cj;
    public static String hc, hm, lh, jm, fl, jk, gl, nd, nk, kn, kh, bd, fd, bm, dh, mi, id, af, am, fc, hk;
    public static String cn, mj, il, ni, gc, ii, km, cm, ml, cf, mf, nm, ki, je, cl, da, bi, jj, kk, bc;
    public static String ng, dg, ja, ed, kj, bh, nn, ae, ci, hj, gj, eh, kg, na, kd, di, ei, hd, ji;
    public static String ka, fn, fk, ch, hl, gf, be, gi, ad, kl, ib, mm, fi, hb, mb, jb, ek, de, lj;
    /**
     * A key spelled the same as a Java keyword gets a trailing underscore in its field name.
     */
    public static String en, li, an, jn, hg, mn, kb, dl, df, nb, le, gn, im, ab, in, fa, if_, db, ca, ia;
    public static String gb, dc, ma, nl, eg, fh, ld, kf, ah, me, bn, cg, nh, fe, la, ba, md, ak, ck, aj;
    public static String fg, jl, ec, ne, gk, ha, ll, ln, lg, el, ea, hn, ga, bb, lm, kc, ej, dm, bl, ag;
    public static String lf, lk, cb, fb, ff, ee, gm, eb, hh, gd, al, fm, jg, gg, dd, ke, jf, mk, ge, ce;
    public static String lc, gh, ef, ik, hf, nf, cd, ij, ih, mg, bk, dn, hi, em, nj, mh, he, ac, jh, cc;
    public static String aa, dj, lb, ic, bf, jd, bj, nc, dgm, ldi, ece, nnc, lbg, dac, ehm, mah, iig, iag;
    public static String emk, dnb, bmi, hdf, hef, aen, amb, lkl, hjk, gkb, kcb, hkc, bfj, kgk, bni, flk;
	public static String def, alj, klc, lde, cdn, fgm, iem, bla, bmm, gei, cac, jki, jnc, edk, lie, chm;
	public static String blk, bab, mll, gmg, jha, fbe, ihj, lch, gef, kgi, ken, hnk, ebj, mkk, kji, cek;
	public static String cma, aba, ikc, fkg, fla, cfc, mkh, mmj, hjc, fan, jka, jhe, age, hnf, bef, jll;
	public static String mja, bda, dmj, cif, ine, anb, hbm, mbh, jnd, hmf, lef;
	
    /**
     * Must match the location of the properties bundle on the classpath, or the fields stay unset.
     */
    private static final String bundleName = "com.miremex.internal.core.resources.objectmodel_messages"; //$NON-NLS-1$

    static {
        // Runs once when the class loads, filling every public static String field before first
        // use.
        NLS.initializeMessages(bundleName, ObjectModelMessages.class);
    }

    /**
     * Only holds static message fields, so it is never instantiated.
     */
    private ObjectModelMessages() {}
}
