package com.miremex.ui;

import org.eclipse.osgi.util.NLS;

/**
 * The fields are filled by name from the resource bundle when the class loads; a field with no
 * matching key is not filled by this class.
 */
public class IndicatorsMessages extends NLS {

	/**
	 * The bundle name must stay in step with the properties resource, because the keys are matched
	 * to the field names below.
	 */
	private static final String resourceBundleName = "com.miremex.internal.core.resources.indicators_messages"; //$NON-NLS-1$

	public static String l;
	public static String i;
	public static String f;
	public static String c;
	public static String d;
	public static String n;
	public static String h;
	public static String k;
	public static String j;
	public static String g;
	public static String m;
	public static String a;
	public static String e;
	public static String b;
	public static String ig;
	public static String dk;
	public static String bg;
	public static String jc;
	public static String fj;
	public static String ie;
	public static String ai;
	public static String mc;
	public static String cj;
	public static String hc;
	public static String hm;
	public static String lh;
	public static String jm;
	public static String fl;
	public static String jk;
	public static String gl;
	public static String nd;
	public static String nk;
	public static String kn;
	public static String kh;
	public static String bd;
	public static String fd;
	public static String bm;
	public static String dh;
	public static String mi;
	public static String id;
	public static String af;
	public static String am;
	public static String fc;
	public static String hk;
	public static String cn;
	public static String mj;
	public static String il;
	public static String ni;
	public static String gc;
	public static String ii;
	public static String km;
	public static String cm;
	public static String ml;
	public static String cf;
	public static String mf;
	public static String nm;
	public static String ki;
	public static String je;
	public static String cl;
	public static String da;
	public static String bi;
	public static String jj;
	public static String kk;
	public static String bc;
	public static String ng;
	public static String dg;
	public static String ja;
	public static String ed;
	public static String kj;
	public static String bh;
	public static String nn;
	public static String ae;
	public static String ci;
	public static String hj;
	public static String gj;
	public static String eh;
	public static String kg;
	public static String na;
	public static String kd;
	public static String di;
	public static String ei;
	public static String hd;
	public static String ji;
	public static String ka;
	public static String fn;
	public static String fk;
	public static String ch;
	public static String hl;
	public static String gf;
	public static String be;
	public static String gi;
	public static String ad;
	public static String kl;
	public static String ib;
	public static String mm;
	public static String fi;
	public static String hb;
	public static String mb;
	public static String jb;
	public static String ek;
	public static String de;
	public static String lj;
	public static String en;
	public static String li;
	public static String an;
	public static String jn;
	public static String hg;
	public static String mn;
	public static String kb;
	public static String dl;
	public static String df;
	public static String nb;
	public static String le;
	public static String gn;
	public static String im;
	public static String ab;
	public static String in;
	public static String fa;
	/**
	 * The trailing underscore is needed because "if" is a Java keyword and cannot be a field name;
	 * the bundle key has to match this spelling.
	 */
	public static String if_;
	public static String db;
	public static String ca;
	public static String ia;
	public static String gb;
	public static String dc;
	public static String ma;
	public static String nl;
	public static String eg;
	public static String fh;
	public static String ld;
	public static String kf;
	public static String ah;
	public static String me;
	public static String bn;
	public static String cg;
	public static String nh;
	public static String fe;
	public static String la;
	public static String ba;
	public static String md;
	public static String ak;
	public static String ck;
	public static String aj;
	public static String fg;
	public static String jl;
	public static String ec;
	public static String ne;
	public static String gk;
	public static String ha;
	public static String ll;
	public static String ln;
	public static String lg;
	public static String el;
	public static String ea;
	public static String hn;
	public static String ga;
	public static String bb;
	public static String lm;
	public static String kc;
	public static String ej;
	public static String dm;
	public static String bl;
	public static String ag;
	public static String lf;
	public static String lk;
	public static String cb;
	public static String fb;
	public static String ff;
	public static String ee;
	public static String gm;
	public static String eb;
	public static String hh;
	public static String gd;
	public static String al;
	public static String fm;
	public static String jg;
	public static String gg;
	public static String dd;
	public static String ke;
	public static String jf;
	public static String mk;
	public static String ge;
	public static String ce;
	public static String lc;
	public static String gh;
	public static String ef;
	public static String ik;
	public static String hf;
	public static String nf;

	static {
		// initialize resource bundle
		NLS.initializeMessages(resourceBundleName, IndicatorsMessages.class);
	}

	/**
	 * Only static fields are used, so no instances are needed.
	 */
	private IndicatorsMessages() {
	}

}
