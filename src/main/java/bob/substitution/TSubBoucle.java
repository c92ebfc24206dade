/*
 * Represents a B WHILE loop (condition, body, invariant, variant) as a substitution node. Each
 * transformation (duplication, operation-call replacement, assertion handling, simplification,
 * conversion, renaming) rebuilds a new loop from copies of the four parts, recursing only into the
 * body where the transformation acts. CalculerWP produces the loop proof obligation as one
 * conjunction of the invariant and four universally quantified clauses. The rest writes the loop
 * as B text or builds a parser tree node.
 */
package bob.substitution;

import bob.constantes.TOpComparaison;
import bob.constantes.TOpEnsemble;
import bob.constantes.TOpLogique;
import bob.constantes.TOpQuantif;
import bob.elementB.TElementB;
import bob.elementB.Util;
import bob.expression.TExprIdentificateur;
import bob.expression.TExpression;
import bob.predicat.TPredComparaison;
import bob.predicat.TPredEnsemble;
import bob.predicat.TPredLogique;
import bob.predicat.TPredQuantif;
import bob.predicat.TPredicat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

public class TSubBoucle extends TSubstitution
{
  /**
   * Loop condition. It is tested with the invariant in CalculerWP and is negated for the exit
   * clause.
   */
  private TPredicat While;
  private TSubstitution Do;
  private TPredicat Invariant;
  /**
   * Expression that must stay in NAT under the invariant and strictly decrease on each iteration.
   */
  private TExpression Variant;
  
  public TSubBoucle(TPredicat pred1, TSubstitution sub,
  	TPredicat pred2, TExpression ex)
  {
    Primitive=false;
    While=pred1;
    Do=sub;
    Invariant=pred2;
    Variant=ex;
  }
  
  public TPredicat DonnerWhile()
  {
    return While;
  }
  
  public TSubstitution DonnerDo()
  {
    return Do;
  }
  
  public TPredicat DonnerInvariant()
  {
    return Invariant;
  }
  
  public TExpression DonnerVariant()
  {
    return Variant;
  }
  
  /**
   * Deep copy: every part is duplicated, so the new loop shares no subtree with this one.
   */
  public TElementB Dupliquer()
  {
    return new TSubBoucle(
      (TPredicat)While.Dupliquer(),
      (TSubstitution)Do.Dupliquer(),
      (TPredicat)Invariant.Dupliquer(),
      (TExpression)Variant.Dupliquer()
    );
  }
  
  /**
   * Only the body can contain operation calls, so only it is transformed; the condition, invariant
   * and variant are plain copies.
   */
  public TSubstitution RemplacerAppelOp()
  {
    return new TSubBoucle(
      (TPredicat)While.Dupliquer(),
      Do.RemplacerAppelOp(),
      (TPredicat)Invariant.Dupliquer(),
      (TExpression)Variant.Dupliquer()
    );
  }
  
  public TSubstitution TraiterAssertSansRenommage(
    Vector<TExprIdentificateur> v1, Vector<TPredicat> v2
  )
  {
    return new TSubBoucle(
      (TPredicat)While.Dupliquer(),
      Do.TraiterAssertSansRenommage(v1,v2),
      (TPredicat)Invariant.Dupliquer(),
      (TExpression)Variant.Dupliquer()
    );
  }
  
  public TSubstitution Simplifier()
  {
    return new TSubBoucle(
      (TPredicat)While.Dupliquer(),
      Do.Simplifier(),
      (TPredicat)Invariant.Dupliquer(),
      (TExpression)Variant.Dupliquer()
    );
  }
  
  public boolean EstSubMachine()
  {
    return false;
  }
  
  /**
   * Union of the free names of all four parts. CalculerWP uses it as the list of quantified
   * variables.
   */
  public Vector<TExprIdentificateur> ListeDesNomsLibres()
  {
  	return Util.FusionnerVecteurs(
      Util.FusionnerVecteurs(
        While.ListeDesNomsLibres(),Do.ListeDesNomsLibres()
        ),
        Util.FusionnerVecteurs(
          Variant.ListeDesNomsLibres(),Invariant.ListeDesNomsLibres()
        )
      );
  }
  
  /**
   * Recurses into a part only when id is free in it and copies the other parts. The result is
   * always a fresh loop, even when id occurs nowhere.
   */
  public TElementB Remplacer(TExprIdentificateur id, TExpression ex)
  {
    TPredicat pred1=While, pred2=Invariant;
    TSubstitution sub=Do; 
    TExpression expr=Variant;
    
    if (Util.ContientId(id,Do.ListeDesNomsLibres())==true)
      sub=(TSubstitution)Do.Remplacer(id,ex);
    else sub=(TSubstitution)Do.Dupliquer();
    
    if (Util.ContientId(id,Variant.ListeDesNomsLibres())==true)
      expr=(TExpression)Variant.Remplacer(id,ex);
    else expr=(TExpression)Variant.Dupliquer();
    
    if (Util.ContientId(id,While.ListeDesNomsLibres())==true)
      pred1=(TPredicat)While.Remplacer(id,ex);
    else pred1=(TPredicat)While.Dupliquer();
    
    if (Util.ContientId(id,Invariant.ListeDesNomsLibres())==true)
      pred2=(TPredicat)Invariant.Remplacer(id,ex);
    else pred2=(TPredicat)Invariant.Dupliquer();
      
    return new TSubBoucle(pred1,sub,pred2,expr);
  }
  
  public TSubstitution Convertir()
  {
    return new TSubBoucle(
      (TPredicat)While.Dupliquer(),
      Do.Convertir(),
      (TPredicat)Invariant.Dupliquer(),
      (TExpression)Variant.Dupliquer()
    );
  }
  
  /**
   * Builds I & !S.(I & P => [Do]I) & !S.(I => V : NAT) & !S.(I & P => [n := V][Do](V < n)) & !S.(I
   * & not P => pred), nested to the left. Here P is While, V is Variant, and S is the free names
   * of the loop. S does not include the free names of pred.
   */
  public TPredicat CalculerWP(TPredicat pred)
  {
    // Each formula receives its own copy of S through DupliquerListeExprId, so the four
    // quantifiers share no identifier nodes.
    Vector<TExprIdentificateur> S=ListeDesNomsLibres();
    
    //(I ^ While) => [Do]Invariant
    TPredLogique phi=new TPredLogique(TOpLogique.ET,
    	(TPredicat)Invariant.Dupliquer(),
      (TPredicat)While.Dupliquer()
    );  
    TPredLogique psi=new TPredLogique(TOpLogique.IMPLIQUE,
  	  (TPredicat)phi.Dupliquer(),
    	Do.CalculerWP(Invariant)
    );
    // Invariant preservation: whenever the loop can run, the body re-establishes the invariant.
    TPredQuantif formule1=new TPredQuantif(TOpQuantif.POUR_TOUT,
    	Util.DupliquerListeExprId(S),
      psi
    );
    
    //I => Variant : NAT
    Vector<TExpression> expr=new Vector<TExpression>(1);
    expr.addElement((TExpression)Variant.Dupliquer());
    TExprIdentificateur nat = new TExprIdentificateur("NAT");
    // Builds Variant : NAT. TPredEnsemble takes a vector of expressions, so the variant is wrapped
    // in a one-element vector.
    TPredEnsemble ens=new TPredEnsemble(TOpEnsemble.APPARTIENT,
    	expr,nat
    );
    TPredLogique psi2=new TPredLogique(TOpLogique.IMPLIQUE,
  	  (TPredicat)Invariant.Dupliquer(),
      ens
    );
    TPredQuantif formule2=new TPredQuantif(TOpQuantif.POUR_TOUT,
    	Util.DupliquerListeExprId(S),
      psi2
    );
    
    //(I ^ While) => [n := Variant][Do](Variant < n)
    //n est un nom frais
    TExprIdentificateur n=
      Util.DonneNomNonLibre(
        new TExprIdentificateur("n"),
        Util.FusionnerVecteurs(
        	Do.ListeDesNomsLibres(),Variant.ListeDesNomsLibres()
        )
      );
    TPredComparaison pred3=new TPredComparaison(
      TOpComparaison.STRICT_INFERIEUR,
      (TExpression)Variant.Dupliquer(),
      (TExpression)n.Dupliquer()
    );      
    // Applied inside out. First [Do] turns Variant < n into the value of the variant after one
    // step. Then n := Variant fixes n to the value before the step, so the clause states a strict
    // decrease.
    TPredicat V=new TSubDevientEgal(
      (TExpression)n.Dupliquer(),
      (TExpression)Variant.Dupliquer()
    ).CalculerWP(Do.CalculerWP(pred3));
    TPredLogique psi3=new TPredLogique(TOpLogique.IMPLIQUE,
      (TPredicat)phi.Dupliquer(),
      V
    );
    TPredQuantif formule3=new TPredQuantif(TOpQuantif.POUR_TOUT,
      Util.DupliquerListeExprId(S),
      psi3
    );
    
    //(I ^ not(While)) => pred
    TPredicat neg = new TPredLogique(TOpLogique.NON,
    	null,
      (TPredicat)While.Dupliquer()
    );
    // phi is reused for the exit case (I & not While). The earlier phi was copied into psi and
    // psi3, so replacing it here leaves them unchanged.
    phi = new TPredLogique(TOpLogique.ET,
    	(TPredicat)Invariant.Dupliquer(),
      neg
    );
    TPredLogique psi4 = new TPredLogique(TOpLogique.IMPLIQUE,
    	phi,
      (TPredicat)pred.Dupliquer()
    );
    TPredQuantif formule4 = new TPredQuantif(TOpQuantif.POUR_TOUT,
      Util.DupliquerListeExprId(S),
      psi4
    );
   
    //Finalement le predicat
    psi = new TPredLogique(TOpLogique.ET,(TPredicat)Invariant.Dupliquer(),formule1);
    psi2 = new TPredLogique(TOpLogique.ET,psi,formule2);
    psi3 =  new TPredLogique(TOpLogique.ET,psi2,formule3);
    return new TPredLogique(TOpLogique.ET,psi3,formule4);
  }
  
  public void Afficher(Writer flot)
  	throws IOException, FileNotFoundException
  {
    flot.write("WHILE "); 
      While.Afficher(flot);
    flot.write(" DO\n  ");  
      Do.Afficher(flot);
    flot.write("INVARIANT\n  ");
      Invariant.Afficher(flot);
    flot.write("\nVARIANT\n  ");
      Variant.Afficher(flot);
    flot.write("\nEND\n");
  }
  
  /**
   * Indented form: keywords at level niveau, the body and invariant one level deeper. The variant
   * is written flat after an explicit tab at niveau+1.
   */
  public void Afficher(Writer flot, int niveau)
  throws IOException, FileNotFoundException
  {      
    flot.write("\n");
    flot.write(Util.Tabuler(niveau));
    flot.write("WHILE ");
      While.Afficher(flot);
    flot.write(" DO");  
      Do.Afficher(flot,niveau+1);
    flot.write("\n");
    flot.write(Util.Tabuler(niveau));
    flot.write("INVARIANT\n");
      Invariant.Afficher(flot,niveau+1); 
    flot.write("\n");
    flot.write(Util.Tabuler(niveau));
    flot.write("VARIANT\n");
    flot.write(Util.Tabuler(niveau+1));
      Variant.Afficher(flot);
    flot.write("\n");
    flot.write(Util.Tabuler(niveau));
    flot.write("END");
  }
  
  /**
   * Children are added in the order condition, body, invariant, variant. Readers of the node
   * depend on these positions.
   */
  public Noeud ConstruireNoeud()
  {
  	Noeud noeud = new Noeud();
  	noeud.setNodeName("SubstitutionWhile");
  	noeud.addChild(While.ConstruireNoeud());
 
  	noeud.addChild(Do.ConstruireNoeud());
  	noeud.addChild(Invariant.ConstruireNoeud());
   	noeud.addChild(Variant.ConstruireNoeud());
  	
  	return noeud;
  }
}
