/*
 * Models SELECT g THEN S WHEN ... END, a guarded choice whose extra branches are TWhen objects. A
 * TWhen with a null predicate is given the negation of the guards before it. A selection with no
 * branches is marked primitive and handled directly. One with branches is converted into a bounded
 * choice of single-guard selections before its weakest precondition is computed. Copying,
 * operation-call replacement, assertion handling and simplification all rebuild the selection
 * branch by branch instead of changing it.
 */
package bob.substitution;

import bob.constantes.TOpLogique;
import bob.elementB.TElementB;
import bob.elementB.Util;
import bob.expression.TExprIdentificateur;
import bob.expression.TExpression;
import bob.predicat.TPredLogique;
import bob.predicat.TPredParenthese;
import bob.predicat.TPredicat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

public class TSubSelection extends TSubstitution {
  
  private TPredicat Select;
  private TSubstitution Then;
  /**
   * Extra branches; null and empty both mean the selection is primitive.
   */
  private Vector<TWhen> When;

  public TSubSelection(TPredicat Select, TSubstitution Then, Vector<TWhen> When) {
    super();
    // Primitive exactly when there are no branches. The methods below test this flag rather than
    // When itself, so rebuilt copies of an empty-branch selection carry null instead of an empty
    // vector.
    Primitive = ( (When==null) || (When.size()==0));
    this.Select = Select;
    this.Then = Then;
    this.When = When;
  }

  public TPredicat DonnerSelect() {
    return (Select);
  }

  public TSubstitution DonnerThen() {
    return (Then);
  }

  public Vector<TWhen> DonnerWhen() {
    return (When);
  }

  public TElementB Dupliquer() {
    Vector<TWhen> VWhen;

    // Non-primitive copies get a new vector of copied branches; primitive ones pass null.
    if (!Primitive) {
      VWhen = new Vector<TWhen>(1,1) ;
      for (int i=0; i<When.size(); i++)
	VWhen.addElement((TWhen)When.elementAt(i).Dupliquer())  ;
      return new TSubSelection((TPredicat)Select.Dupliquer(), 
			       (TSubstitution)Then.Dupliquer(),
			       VWhen);
    }
    else
      return new TSubSelection((TPredicat)Select.Dupliquer(), 
			       (TSubstitution)Then.Dupliquer(),null);
  }

  public TSubstitution RemplacerAppelOp() {
    Vector<TWhen> VWhen;

    if (!Primitive) {
      VWhen = new Vector<TWhen>(1,1) ;
      for (int i=0; i<When.size(); i++)
	VWhen.addElement((TWhen)When.elementAt(i).RemplacerAppelOp())  ;
      return new TSubSelection((TPredicat)Select.Dupliquer(), 
			       Then.RemplacerAppelOp(),
			       VWhen);
    }
    else
      return new TSubSelection((TPredicat)Select.Dupliquer(), 
			       Then.RemplacerAppelOp(),null);
  }
  public TSubstitution TraiterAssertSansRenommage(Vector<TExprIdentificateur> V1, Vector<TPredicat> V2) {
    Vector<TWhen> VWhen;

    if (!Primitive) {
      VWhen = new Vector<TWhen>(1,1) ;
      for (int i=0; i<When.size(); i++)
	VWhen.addElement((TWhen)When.elementAt(i).TraiterAssertSansRenommage(V1,V2))  ;
      return new TSubSelection((TPredicat)Select.Dupliquer(), 
			       Then.TraiterAssertSansRenommage(V1,V2),
			       VWhen);
    }
    else
      return new TSubSelection((TPredicat)Select.Dupliquer(), 
			       Then.TraiterAssertSansRenommage(V1,V2),null);

  }
  /**
   * The guard is only copied, not simplified; the body and the branches are simplified.
   */
  public TSubstitution Simplifier() {
    Vector<TWhen> VWhen;

    if (!Primitive) {
      VWhen = new Vector<TWhen>(1,1) ;
      for (int i=0; i<When.size(); i++)
	VWhen.addElement((TWhen)When.elementAt(i).Simplifier())  ;
      return new TSubSelection((TPredicat)Select.Dupliquer(), 
			       Then.Simplifier(),
			       VWhen);
    }
    else
      return new TSubSelection((TPredicat)Select.Dupliquer(), 
			       Then.Simplifier(),null);

  }

  /**
   * True only if the body and every branch report true; the loop stops at the first branch that
   * does not.
   */
  public boolean EstSubMachine() { 
    boolean R;
    R = Then.EstSubMachine();
    if (!R) return false;
    else {
      R=true;
      if (When != null)
      for (int i=0; i<When.size(); i++) {
	R = When.elementAt(i).EstSubMachine();
	if (!R) break;
      }
      return R;
    }
  }


  public Vector<TExprIdentificateur> ListeDesNomsLibres() {
    Vector<TExprIdentificateur> Temp = null;
    
    if (!Primitive) {
      // Element 0 exists because a non-primitive selection has at least one branch.
      Temp = (When.elementAt(0)).ListeDesNomsLibres();
      for (int i=1; i<When.size(); i++) {
	Temp = Util.FusionnerVecteurs((When.elementAt(i)).ListeDesNomsLibres(), Temp);
      }
      return (Util.FusionnerVecteurs(Temp, 
				     Util.FusionnerVecteurs(Then.ListeDesNomsLibres(), 
							    Select.ListeDesNomsLibres()))) ;
    } 
    else {
      return (Util.FusionnerVecteurs(Then.ListeDesNomsLibres(), Select.ListeDesNomsLibres())) ;
    }
  }

  public TElementB Remplacer(TExprIdentificateur NomFormelId, TExpression NomEff) {
    Vector<TWhen> V = this.When;

    TPredicat RSelect; TSubstitution RT;
    // For a primitive selection, the original When value (null or empty) is passed on unchanged.
    Vector<TWhen> RV = V;

    // Each branch follows the same rule as the body and the guard: it is renamed where the name is
    // free and copied otherwise.
    if (!this.Primitive) {
      RV = new Vector<TWhen>(1,1);
      for (int i=0; i<this.When.size(); i++) {
	if (Util.ContientId(NomFormelId, this.When.elementAt(i).ListeDesNomsLibres()))
	  RV.addElement((TWhen)this.When.elementAt(i).Remplacer(NomFormelId, NomEff));
	else
	  RV.addElement((TWhen)this.When.elementAt(i).Dupliquer());
      }
    }

    if (Util.ContientId(NomFormelId, this.Then.ListeDesNomsLibres()))
      RT = (TSubstitution)this.Then.Remplacer(NomFormelId, NomEff);
    else 
      RT = (TSubstitution)this.Then.Dupliquer();

    if (Util.ContientId(NomFormelId, this.Select.ListeDesNomsLibres()))
      RSelect = (TPredicat)this.Select.Remplacer(NomFormelId, NomEff);
    else 
      RSelect = (TPredicat)this.Select.Dupliquer();

    return new TSubSelection(RSelect, RT, RV);
  }

  public TSubstitution Convertir() {

    // Without branches the result stays a selection; only its body is converted.
    if (this.Primitive)
      return (new TSubSelection((TPredicat)(this.Select.Dupliquer()),
				this.Then.Convertir(),
				null));

 
    // VCHO collects one single-guard selection per branch, and WCHO collects the guards seen so
    // far.
    Vector<TSubstitution> VCHO = new Vector<TSubstitution>(1,1);
    Vector<TPredicat>	  WCHO = new Vector<TPredicat>(1,1);

    // selection
    VCHO.addElement((TSubstitution)(new TSubSelection((TPredicat)((this.Select).Dupliquer()),
						      this.Then.Convertir(),
						      null)));
    WCHO.addElement((TPredicat)((this.Select).Dupliquer()));

    // conditions when
    for (int i =0; i<this.When.size(); i++) {
      TWhen T;
      T = (TWhen)(this.When.elementAt(i).Dupliquer());
      // A branch with a guard becomes SELECT guard THEN converted body.
      if (T.DonnerPredicat() != null) {
	VCHO.addElement((TSubstitution)(new TSubSelection((TPredicat)((T.DonnerPredicat()).Dupliquer()),
							  T.DonnerThen().Convertir(),
							  null)));
	WCHO.addElement((TPredicat)((T.DonnerPredicat()).Dupliquer()));
      }
      else {
	// A branch without a guard gets NOT (g1 OR g2 ...) over the guards collected so far, ORed left
	// to right. Example: SELECT a THEN S1 WHEN b THEN S2, then an unguarded S3, gives SELECT a
	// THEN S1, SELECT b THEN S2 and SELECT NOT (a OR b) THEN S3. This negation is not added to
	// WCHO.
	TPredicat D = (TPredicat)(WCHO.elementAt(0).Dupliquer());
	for (int j = 1; j<WCHO.size(); j++) 
	  D = (TPredicat)(new TPredLogique(TOpLogique.OU,  D,  (TPredicat)(WCHO.elementAt(j).Dupliquer()))); 
	// NON uses only the right operand here; the left one is null.
	TPredLogique Temp = new TPredLogique(TOpLogique.NON, null,  D);

	VCHO.addElement((TSubstitution)(new TSubSelection((TPredicat)(Temp),
							  T.DonnerThen().Convertir(),
							  null)));
      }
    }

    // Every branch becomes one alternative of a single bounded choice.
    return new TSubChoixBorne(VCHO);
  }



  public TPredicat CalculerWP(TPredicat Post) {

    // wp(SELECT g THEN S, P) is g implies wp(S, P), with both sides parenthesized.
    if (this.Primitive)
      return (new TPredLogique(TOpLogique.IMPLIQUE, 
			       new TPredParenthese((TPredicat)(this.Select.Dupliquer())),
			       new TPredParenthese(this.Then.CalculerWP(Post)) ));
    else {
      // With branches present, the bounded choice from Convertir computes the result, working on a
      // copy of Post.
      return ((this.Convertir()).CalculerWP((TPredicat)Post.Dupliquer()));
    }
  }

  public void Afficher(Writer Sortie)
  throws IOException,FileNotFoundException
  {
    Sortie.write("SELECT ");
    Select.Afficher(Sortie);
    Sortie.write(" THEN\n  ");
    Then.Afficher(Sortie);
    // Branches print themselves after the body; the indented form gives them the selection's own
    // level, so their keywords line up with SELECT.
    if (When != null)
      for (int i=0; i<When.size(); i++)
	When.elementAt(i).Afficher(Sortie);
    Sortie.write("END\n");
  }

  public void Afficher(Writer Sortie, int Identation)
  throws IOException,FileNotFoundException
  {
    Sortie.write("\n");
    Sortie.write(Util.Tabuler(Identation));
    Sortie.write("SELECT\n");
    Select.Afficher(Sortie, Identation+1);
    Sortie.write("\n");
    Sortie.write(Util.Tabuler(Identation));
    Sortie.write("THEN");
    Then.Afficher(Sortie, Identation+1);
    if (When != null)
      for (int i=0; i<When.size(); i++)
	When.elementAt(i).Afficher(Sortie, Identation);
    Sortie.write("\n");
    Sortie.write(Util.Tabuler(Identation));
    Sortie.write("END");
  }

  public Noeud ConstruireNoeud() {
    Noeud Temp = new Noeud();
    Noeud TempThen;

    Temp.setNodeName("SubstitutionSelect");
    Temp.addChild(Select.ConstruireNoeud());

    // The body is wrapped in a "Then" node, while each branch node is added directly under the
    // selection node.
    TempThen = new Noeud();
    TempThen.setNodeName("Then");
    TempThen.addChild(Then.ConstruireNoeud());
    Temp.addChild(TempThen);

    if (When != null)
      for (int i=0; i<When.size(); i++)
        Temp.addChild(When.elementAt(i).ConstruireNoeud());
  
    return Temp;
  }


}/* fin classe TSubSelection */
