package com.miremex.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Holds localized property-name strings. Each public static field is filled by initializeMessages
 * from the resource bundle entry whose key is the field's name. Renaming a field breaks the link
 * to its bundle entry, and a field with no matching key is not given a value from the bundle. New
 * fields must be public, static and of type String, and need a matching key in the bundle.
 */
public class PropertyNameMessages extends NLS
{
    private static final String bundleName = "com.miremex.internal.core.resources.property_name_messages";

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
     * The trailing underscore keeps the name from being the Java keyword "if". The bundle key must
     * match the field name exactly.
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
    public static String cd;
    public static String ij;
    public static String ih;
    public static String mg;
    public static String bk;
    public static String dn;

    public static String hi;
    public static String em;
    public static String nj;
    public static String mh;
    public static String he;
    public static String ac;
    public static String jh;
    public static String cc;
    public static String aa;
    public static String dj;
    public static String lb;
    public static String ic;
    public static String bf;
    public static String jd;
    public static String bj;
    public static String nc;
    
    
    public static String dgm;
    public static String ldi;
    public static String ece;
    public static String nnc;
    public static String lbg;
    public static String dac;
    public static String ehm;
    public static String mah;
    public static String iig;
    public static String iag;
    public static String emk;
    public static String dnb;
    
    public static String bmi;
    public static String hdf;
    public static String hef;
	public static String aen;
	public static String amb;
	public static String lkl;
	public static String hjk;
	public static String gkb;
	public static String kcb;
	public static String hkc;
	public static String bfj;
	public static String kgk;
	public static String bni;
	public static String flk;

	public static String def;
	public static String alj;
	public static String klc;
	public static String lde;
	public static String cdn;
	public static String fgm;
	public static String iem;
	public static String bla;
	public static String bmm;
	public static String gei;
	public static String cac;
	public static String jki;
	public static String jnc;
	public static String edk;

	public static String lie;
	public static String chm;
	public static String blk;
	public static String bab;
	public static String mll;
	public static String gmg;
	public static String jha;
	public static String fbe;
	public static String ihj;
	public static String lch;

	public static String gef;
	public static String kgi;
	public static String ken;
	public static String hnk;
	public static String ebj;
	public static String mkk;
	public static String kji;
	public static String cek;
	public static String cma;
	public static String aba;

	public static String ikc;
	public static String fkg;
	public static String fla;
	public static String cfc;
	public static String mkh;
	public static String mmj;
	public static String hjc;

	public static String fan;
	public static String jka;
	@Deprecated
	public static String jhe;
	public static String age;
	public static String hnf;
	public static String bef;

	public static String jll;
	public static String mja;
	public static String bda;

	public static String dmj;
	public static String cif;
	public static String ine;
	public static String anb;

	public static String hbm;
	public static String mbh;
	public static String jnd;
	public static String hmf;
	public static String lef;
	public static String jgd;
	public static String ige;

	public static String iif;
	public static String blg;
	public static String dbc;
	public static String ecb;
	public static String cjc;
	public static String flm;
	public static String gbc;
	public static String nfl;
	public static String kki;

	public static String kgj;
	public static String bhj;
	public static String bkk;
	public static String gdf;
	public static String akj;
	public static String ghn;
	public static String kah;
	public static String lel;

	public static String ndf;
	public static String efc;
	public static String nfh;
	public static String nif;
	public static String bkn;

	public static String ned;
	public static String inf;
	public static String cmf;
	public static String hdl;
	public static String bhl;
	public static String dil;
	public static String emf;
	public static String djf;
	public static String ebb;

	public static String gaf;
	public static String ndk;
	public static String ncc;
	public static String edc;
	public static String kea;
	public static String bdk;
	public static String gce;
	public static String bca;
	public static String kaj;

	public static String eid;
	public static String ild;
	public static String aed;
	public static String hkg;
	public static String lgd;
	public static String ake;
	public static String bbi;
	public static String bgh;
	public static String bml;

	public static String efm;
	public static String nkb;
	public static String ald;
	public static String nlh;
	public static String ehc;
	public static String bgk;
	public static String kmn;
	public static String jbg;
	public static String mma;

	public static String llh;
	public static String clh;
	public static String alb;
	public static String igc;
	public static String mmn;
	public static String afd;
	public static String mkn;
	public static String fcn;
	public static String cih;
	public static String ikg;

	public static String icl;
	public static String gaa;
	public static String hjn;
	public static String nfg;
	public static String ljl;
	public static String clc;
	public static String hmh;
	public static String eeg;
	public static String hln;
	public static String fgk;
	public static String gja;
	public static String cka;
	public static String kbm;

	public static String njk;
	public static String bdj;
	public static String inh;
	public static String nkn;
	public static String nfb;

	public static String fbn;
	public static String bak;
	public static String and;
	public static String feh;
	public static String jen;
	public static String jji;
	public static String gcf;
	public static String hhn;

	public static String bha;
	public static String mgd;
	public static String egg;
	public static String jea;
	public static String bfd;
	public static String bch;
	public static String agb;
	public static String bmj;
	public static String cjl;

	public static String fcm;
	public static String ifd;
	public static String nii;
	public static String fji;
	public static String jik;
	public static String emh;
	public static String jfm;
	public static String cld;
	public static String aff;
	public static String fge;
	public static String dae;

	public static String ngc;
	public static String jae;
	public static String eje;
	public static String kkc;
	public static String enn;
	public static String fii;
	public static String eff;
	public static String ghl;
	public static String lcc;
	public static String nhm;
	public static String ffh;

	public static String nga;
	public static String bcn;
	public static String hmd;
	public static String ijd;
	public static String gjm;
	public static String imh;
	public static String nad;
	public static String bgd;
	public static String mfg;
	public static String cdl;

	public static String hnb;
	public static String hcl;
	public static String ldf;
	public static String gga;
	public static String ckl;
	public static String bek;
	public static String jgb;
	public static String lak;
	public static String fne;

	public static String kce;
	public static String iei;
	public static String jmk;
	public static String eme;
	public static String kkg;
	public static String bfc;

	public static String fbf;
	public static String cbl;
	public static String jgl;
	public static String dbj;
	public static String kfl;
	public static String ejh;
	public static String bjd;
	public static String jfg;
	public static String ick;
	public static String hih;

	public static String hba;
	public static String lll;
	public static String bnh;
	public static String mme;
	public static String nnh;
	public static String iic;
	public static String cfh;
	public static String lng;
	public static String gln;
	public static String dki;
	public static String fbk;
	public static String bgg;
	
	
	

	/**
	 * Runs once, when the class is loaded, so every field has its value before first use. The
	 * fields are not final, so any code can reassign them at runtime.
	 */
	static
	{
		initializeMessages(bundleName, PropertyNameMessages.class);
	}

	/**
	 * Private so that no instances are made. All data is held in static fields.
	 */
	private PropertyNameMessages() {}
}
