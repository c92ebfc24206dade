package bob.predicat;

import bob.constantes.TOpLogique;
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
 * Explicit parentheses around a predicate. They are kept in the tree so that printing reproduces
 * them.
 */
public class TPredParenthese extends TPredicat
{
    private TPredicat Predicat;


    public TPredParenthese(TPredicat Pred)
    {
	this.Predicat = Pred;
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
	return new TPredParenthese((TPredicat) this.Predicat.Dupliquer());
    }

    /**
     *Attention, dans ce cas, selon la récursion des la sous expression,
     * il faut que comme règle tous les composants au-dessous de celui ici
     * fonctionnent... ils représentent le critère de découpage syntaxique.
     */
    public TPredicat Simplifier()
    {
	TPredicat Pred = Predicat.Simplifier();

	if (Pred == TPredConst.VRAI)
	    return TPredConst.VRAI;
	else if (Pred == TPredConst.FAUX)
	    return TPredConst.FAUX;
	else if (Pred instanceof TPredQuantif)
	    return Pred;
	else if (Pred instanceof TPredParenthese)
	    return Pred;
	else if (Pred instanceof TPredLogique)
	    if (((TPredLogique) Pred).DonnerOperateur() == TOpLogique.NON)
		return Pred;

	return new TPredParenthese(Pred);

    }

    public boolean EstSyntaxEgal(TPredicat Pred)
    {
	if (Pred instanceof TPredParenthese)
	    return this.Predicat.EstSyntaxEgal(((TPredParenthese) Pred).DonnerPredicat());
	else
	    return false;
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
	return this.Predicat.ListeDesNomsLibres();
    }

    /**
     * @param Ex1 remplacement de Ex1 (pour les ids), renvoie une expression, +
     * à prendre en charge par le programmeur appelant.
     * @param Ex2 Remplacement par la nouvelle valeur (pour les expressions).
     * @return TElementB Un nouveau prédicat avec des remplacements.
     */
    public TElementB Remplacer(TExprIdentificateur Ex1, TExpression Ex2)
    {

	if (Util.ContientId(Ex1, this.Predicat.ListeDesNomsLibres()))
	    return new TPredParenthese((TPredicat)
				       this.Predicat.Remplacer(Ex1, Ex2));
	return new TPredParenthese((TPredicat) this.Predicat.Dupliquer());
    }

    /**
     * @param RW & Le flux de sortie. Construit manuellement l'abstract syntax
     * de B.
     */
    public void Afficher(Writer RW) throws IOException, FileNotFoundException
    {

	RW.write("(");
	this.Predicat.Afficher(RW);
	RW.write(")");
    }

    /**
     * @param RW & Le flux de sortie
     * @param Niv l'indentation.
     */
    public void Afficher(Writer RW, int Niv) throws IOException, FileNotFoundException
    {
	// A logical or quantified content goes on its own lines, one level deeper, with the closing
	// parenthesis re-indented at Niv. Anything else is printed inline.
	RW.write(Util.Tabuler(Niv));
	RW.write("(");
	if ((this.Predicat instanceof TPredLogique) ||
		(this.Predicat instanceof TPredQuantif)) {
	    RW.write("\n");
	    this.Predicat.Afficher(RW, Niv + 1);
	    RW.write("\n");
	    RW.write(Util.Tabuler(Niv));
	} else {
	    this.Predicat.Afficher(RW);
	}
	RW.write(")");
    }

    /**
     * @return Noeud Le noeud construit à partir de nous.
     */
    public Noeud ConstruireNoeud()
    {
	Noeud N = new Noeud();

	N.setNodeName("PredicateParenthesis");
	N.addChild(this.Predicat.ConstruireNoeud());

	return N;
    }
}
