/*
 * Represents a quantified expression: an operator from TOpQuantif, a list of bound variables, a
 * predicate and a body expression. The free names are those of the predicate and body, taken
 * together with the bound list through Util.RetirerLesIds_1de2. Remplacer uses them to decide
 * whether a substitution applies and renames clashing bound variables first. Afficher writes the
 * form "op vars.(pred | expr)", and ConstruireNoeud emits the variables, the predicate and the
 * body as three ordered children.
 */
package bob.expression;

import bob.constantes.TOpQuantif;
import bob.elementB.TElementB;
import bob.elementB.Util;
import bob.predicat.TPredicat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

public class TExprOpQuant extends TExpression {
    
    private TOpQuantif Operateur;
    private Vector<TExprIdentificateur> ListeVar;
    private TPredicat Predicat;
    private TExpression Expression;

    

    //CONSTRUCTEUR
    public TExprOpQuant(TOpQuantif oper,Vector<TExprIdentificateur> liv,TPredicat pred,TExpression expr) {
	Operateur = oper;
	ListeVar = liv;
	Predicat = pred;
	Expression = expr;
    }


    //OPERATIONS ABSTRAITES
    public TElementB Dupliquer () {
	// A new vector holds a duplicate of each bound variable, so the copy does not share the list
	// object with this node.
	Vector lva = new Vector(1,1);
	for (int i = 0; i < ListeVar.size(); i ++)
	    lva.addElement((TExprIdentificateur)(ListeVar.elementAt(i).Dupliquer()));

	return new TExprOpQuant(Operateur,
				lva,	                      
				(TPredicat)Predicat.Dupliquer(),
				(TExpression)Expression.Dupliquer()
		);
    }

    //OPERATIONS REQUISES
    public TOpQuantif DonnerOperateur() {
	return Operateur;
    }

    public Vector<TExprIdentificateur> DonnerListeVar() {
	return ListeVar;
    }

    public TPredicat DonnerPredicat () {
	return Predicat;
    }

    public TExpression DonnerExpress () {
	return Expression;
    }


    //OPERATIONS AVEC MODIFICATION
    public Vector<TExprIdentificateur> ListeDesNomsLibres() {	
	// The free names of the predicate and body are merged first, then passed with the bound list
	// ListeVar to Util.RetirerLesIds_1de2.
	return Util.RetirerLesIds_1de2(ListeVar, Util.FusionnerVecteurs(Predicat.ListeDesNomsLibres(),Expression.ListeDesNomsLibres())
				       );
    }

    /**
     * Substitution that avoids capture. It applies only when NomLibre is free here, so a bound
     * occurrence is never replaced. Each bound variable that is also free in NomPrive is first
     * renamed in the predicate and the body to a name from DonneNomNonLibre that neither NomPrive
     * nor this expression uses. Without this, a
     * free name of the replacement would become bound by this quantifier.
     */
    public TElementB Remplacer (TExprIdentificateur NomLibre,TExpression NomPrive) {
	TPredicat pred = Predicat;
	TExpression expr = Expression;

	Vector ListeNvVar = new Vector(1,1);

	if (Util.ContientId(NomLibre,this.ListeDesNomsLibres())) {

	    TExprIdentificateur ChangeId;

	    for (int i = 0; i < ListeVar.size(); i++) {

		// A bound variable is renamed only when it occurs free in the replacement. For example, if
		// x is bound and the replacement is x+1, x gets a new name from DonneNomNonLibre before
		// the substitution. The avoid-list uses the original Predicat and Expression, not the
		// partly renamed pred and expr.
		if (Util.ContientId(ListeVar.elementAt(i),NomPrive.ListeDesNomsLibres())) {
		    ChangeId = Util.DonneNomNonLibre(ListeVar.elementAt(i),Util.FusionnerVecteurs(NomPrive.ListeDesNomsLibres(),
			Util.FusionnerVecteurs(ListeVar, Util.FusionnerVecteurs(Predicat.ListeDesNomsLibres(), Expression.ListeDesNomsLibres()))));
		    // Each rename is applied to the result of the previous ones, so after the loop pred
		    // and expr have every clashing variable renamed.
		    pred = (TPredicat)pred.Remplacer(ListeVar.elementAt(i),ChangeId);
		    expr = (TExpression)expr.Remplacer(ListeVar.elementAt(i),ChangeId);

		} else
		    ChangeId = (TExprIdentificateur)ListeVar.elementAt(i).Dupliquer();

		// ListeNvVar keeps the bound variables in their original order, with renamed ones replaced
		// in place.
		ListeNvVar.addElement(ChangeId);
	    }

	    // The real substitution runs only after all renames, so no free name of NomPrive can be
	    // captured by this quantifier.
	    pred = (TPredicat)pred.Remplacer(NomLibre,NomPrive);
	    expr = (TExpression)expr.Remplacer(NomLibre,NomPrive);

	} else {
	    // When NomLibre is not free here, the bound identifiers are put into the new list as they
	    // are, while the predicate and body are duplicated.
	    for (int i = 0; i < ListeVar.size(); i++)
		ListeNvVar.addElement(ListeVar.elementAt(i));

	    pred = (TPredicat)pred.Dupliquer();
	    expr = (TExpression)expr.Dupliquer();
	}


	return new TExprOpQuant(Operateur,                 
				ListeNvVar,			
				pred,			
				expr
		);
    }

    public void Afficher (Writer f) throws IOException, FileNotFoundException {
        Operateur.Afficher(f);
        f.write(" ");
        // The variables are separated by ", ", with no separator after the last one.
        for (int i = 0; i < ListeVar.size(); i++) {
            ListeVar.elementAt(i).Afficher(f);
            if (i + 1 != ListeVar.size())
                f.write(", ");
        }
        f.write(".(");
        Predicat.Afficher(f);
        f.write(" | ");
        Expression.Afficher(f);
        f.write(")");
    }

    public Noeud ConstruireNoeud() {
	Noeud current = new Noeud();
	if (Operateur == TOpQuantif.SIGMA)
	    current.setNodeName("Sigma");
        else if (Operateur == TOpQuantif.PI)
	    current.setNodeName("Pi");
        else if (Operateur == TOpQuantif.INTER)
	    current.setNodeName("IntersectionQuantified");
        else if (Operateur == TOpQuantif.UNION)
	    current.setNodeName("UnionQuantified");
        else if (Operateur == TOpQuantif.LAMBDA)
	    current.setNodeName("Lambda");

	// The bound variables are grouped under one ListIdent node, so the quantifier node always has
	// exactly three children: the variables, the predicate and the body.
	Noeud Vars = new Noeud();
	Vars.setNodeName("ListIdent");
	for (int i = 0; i < ListeVar.size(); i++)
	    Vars.addChild(ListeVar.elementAt(i).ConstruireNoeud());


	current.addChild(Vars);
	current.addChild(Predicat.ConstruireNoeud());
	current.addChild(Expression.ConstruireNoeud());
	return current;
    }		

    public TExpression Simplifier () {
	// Only the predicate and body are simplified. The quantifier itself is never removed or
	// folded.
	return new TExprOpQuant(Operateur,
				Util.DupliquerListeExprId(ListeVar),
				Predicat.Simplifier(),
				Expression.Simplifier());
    }

}
