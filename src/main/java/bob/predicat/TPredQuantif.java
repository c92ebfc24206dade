package bob.predicat;

import bob.constantes.TOpLogique;
import bob.constantes.TOpQuantif;
import bob.elementB.TElementB;
import bob.elementB.Util;
import bob.expression.TExprIdentificateur;
import bob.expression.TExpression;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

/**
 * Quantified predicate: the operator, the identifiers it binds and the body.
 */
public class TPredQuantif extends TPredicat
{

    private TOpQuantif Operateur;
    private Vector<TExprIdentificateur> ListeIdent;
    private TPredicat Predicat;


    public TPredQuantif(TOpQuantif Op, Vector<TExprIdentificateur> Liste, TPredicat Pred)
    {
	this.Operateur = Op;
	this.ListeIdent = Liste;
	this.Predicat = Pred;
    }

    public TOpQuantif DonnerOperateur()
    {
	return this.Operateur;
    }

    public Vector<TExprIdentificateur> DonnerListeIdent()
    {
	return this.ListeIdent;
    }

    public TPredicat DonnerPredicat()
    {
	return this.Predicat;
    }

    /**
     * Duplication
     */
    public TElementB Dupliquer()
    {
	return new TPredQuantif(this.Operateur,
				Util.DupliquerListeExprId(this.ListeIdent), (TPredicat)
				this.Predicat.Dupliquer());
    }

    /**
     *Attention, dans ce cas, selon la récursion des la sous expression,
     * il faut que comme règle tous les composants au-dessous de celui ici
     * fonctionnent... ils représentent le critère de découpage syntaxique.
     */
    public TPredicat Simplifier()
    {
	TPredicat Pred = this.Predicat.Simplifier();

	if (Pred == TPredConst.VRAI)
	    return TPredConst.VRAI;

	if (Pred == TPredConst.FAUX)
	    return TPredConst.FAUX;

	if (this.Operateur == TOpQuantif.POUR_TOUT)
	    if (!(Pred instanceof TPredLogique))
		return
			new TPredQuantif(this.Operateur,
					 Util.DupliquerListeExprId(this.ListeIdent),
					 new TPredLogique(TOpLogique.IMPLIQUE,
							  new TPredLogique(TOpLogique.NON,
			null, Pred).Simplifier(), TPredConst.FAUX));
	    else if (((TPredLogique) Pred).DonnerOperateur() != TOpLogique.IMPLIQUE)
		return
			new TPredQuantif(this.Operateur,
					 Util.DupliquerListeExprId(this.ListeIdent),
					 new TPredLogique(TOpLogique.IMPLIQUE,
							  new TPredLogique(TOpLogique.NON,
			null, Pred).Simplifier(), TPredConst.FAUX));

	return new TPredQuantif(this.Operateur,
				Util.DupliquerListeExprId(this.ListeIdent),
				Pred);


    }

//
    //LES TRAITEMENTS CUSTOM
    //--------------------------------------------------------------------------
    /**
     * Pour le prédicat en lui-même, son moyen de déterminer les noms libres.
     * @return Vector& les noms libres.
     */
    public Vector<TExprIdentificateur> ListeDesNomsLibres()
    {
	// The identifiers bound here are filtered out of the body's free names.
	return Util.RetirerLesIds_1de2(this.ListeIdent,
				       this.Predicat.ListeDesNomsLibres());
    }

    /**
     * @param Ex1 remplacement de Ex1 (pour les ids), renvoie une expression, +
     * à prendre en charge par le programmeur appelant.
     * @param Ex2 Remplacement par la nouvelle valeur (pour les expressions).
     * @return TElementB Un nouveau prédicat avec des remplacements.
     */
    public TElementB Remplacer(TExprIdentificateur Ex1, TExpression Ex2)
    {

	TPredicat Pred = this.Predicat;
	Vector ListeIdNew = new Vector(1, 1);

	/* mise à jour de la liste: supposant que Ex1 soit d'un type IDENT...
	  et ensuite mise à jour du Prédicat...
	  Il peut y avoir une capture de variable!
	 */
	if (Util.ContientId(Ex1, this.ListeDesNomsLibres()))
	    {
		for (int i = 0; i < this.ListeIdent.size(); i++)
		{
		    TExprIdentificateur EId = this.ListeIdent.elementAt(i);

		    TExprIdentificateur EId2;
		    //des FRV renommables...
		    if (Util.ContientId(EId, Ex2.ListeDesNomsLibres()))
			{
			    EId2 =
				    Util.DonneNomNonLibre(EId, Util.FusionnerVecteurs(Ex2.ListeDesNomsLibres(),
					    Util.FusionnerVecteurs(this.ListeIdent, this.Predicat.ListeDesNomsLibres())));
			    //Je remplace dans le prédicat global... attention aux valeurs de retour.
			    Pred = (TPredicat) Pred.Remplacer(this.ListeIdent.elementAt(i),
							      EId2);
			}
		    else
			EId2 = (TExprIdentificateur) EId.Dupliquer();

		    ListeIdNew.addElement(EId2);
		}

		Pred = (TPredicat) Pred.Remplacer(Ex1, Ex2);
	    }      // fin du ... Ex1 est un Nom libre...
	else
	    {
		for (int i = 0; i < this.ListeIdent.size(); i++)
		    ListeIdNew.addElement((TExprIdentificateur) this.ListeIdent.elementAt(i).Dupliquer());

		Pred = (TPredicat) Pred.Dupliquer();
	    }

	return new TPredQuantif(this.Operateur, ListeIdNew, Pred);
    }

    /**
     * @param RW & Le flux de sortie. Construit manuellement l'abstract syntax
     * de B.
     */
    public void Afficher(Writer RW) throws IOException, FileNotFoundException
    {

	this.Operateur.Afficher(RW);

	RW.write("(");
	//Liste d'idents.
	for (int i = 0; i < this.ListeIdent.size(); i++)
	    {
		this.ListeIdent.elementAt(i).Afficher(RW);
		if ((i + 1) != this.ListeIdent.size())
		    RW.write(", ");
	    }
	RW.write(")");

	//Prédicat.
	if (this.Predicat instanceof TPredParenthese)
	    {
		RW.write(".");
		this.Predicat.Afficher(RW);
	    }
	else
	    {
		RW.write(".(");
		this.Predicat.Afficher(RW);
		RW.write(")");
	    }
    }

    /**
     * @param RW & Le flux de sortie
     * @param Niv l'indentation.
     */
    public void Afficher(Writer RW, int Niv) throws IOException, FileNotFoundException
    {
	RW.write(Util.Tabuler(Niv));
	this.Operateur.Afficher(RW);

	RW.write("(");
	//Liste d'idents.
	for (int i = 0; i < this.ListeIdent.size(); i++)
	    {
		this.ListeIdent.elementAt(i).Afficher(RW);
		if ((i + 1) != this.ListeIdent.size())
		    RW.write(", ");
	    }
	RW.write(").");
	RW.write("(\n");

	// An implication body is split into the hypothesis, the operator on its own line at Niv, and
	// the conclusion one level deeper.
	if (this.Predicat instanceof TPredLogique &&
		(((TPredLogique) this.Predicat).DonnerOperateur() == TOpLogique.IMPLIQUE))
	    {
		//Prédicat.
		((TPredLogique) this.Predicat).DonnerMembreGauche().Afficher(RW, Niv + 1);
		RW.write("\n");
		RW.write(Util.Tabuler(Niv));
		((TPredLogique) this.Predicat).DonnerOperateur().Afficher(RW);
		RW.write("\n");
		((TPredLogique) this.Predicat).DonnerMembreDroite().Afficher(RW, Niv + 1);
	    }
	else
	    this.Predicat.Afficher(RW, Niv + 1);

	RW.write("\n");
	//Terminaison bête et méchante.-----------------------------------------
	RW.write(Util.Tabuler(Niv));
	RW.write(")");
    }

    /**
     * Assumes at least one identifier, since elementAt(0) throws on an empty list. A quantifier
     * with several identifiers groups them under a ListIdent node.
     */
    public Noeud ConstruireNoeud()
    {
	Noeud N = new Noeud();

	if (this.Operateur == TOpQuantif.POUR_TOUT || this.Operateur == TOpQuantif.IL_EXISTE)
	    {
		N.setNodeName(this.Operateur == TOpQuantif.POUR_TOUT ? "ForAll" : "Exists");

		if (this.ListeIdent.size() > 1)
		    {
			Noeud NL = new Noeud();
			NL.setNodeName("ListIdent");
			for (int i = 0; i < this.ListeIdent.size(); i++)
			    NL.addChild(this.ListeIdent.elementAt(i).ConstruireNoeud());

			N.addChild(NL);
		    }
		else
		    {
			N.addChild(this.ListeIdent.elementAt(0).ConstruireNoeud());
		    }
	    }

	N.addChild(this.Predicat.ConstruireNoeud());

	return N;
    }
}
