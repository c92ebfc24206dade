/*
 * Represents an IF ... THEN ... ELSIF ... END substitution as a guard, a body and an optional list
 * of TElsif branches, where a branch with a null predicate acts as the ELSE case. Every
 * transformation builds a new node from copies and leaves the receiver untouched. Simplifier lifts
 * the preconditions found in simplified branches into one precondition that wraps the conditional,
 * each one guarded by the condition under which its branch runs. Convertir folds the elsif chain
 * into a single branch and then rewrites the whole into a TSubChoixBorne of two selections, and
 * CalculerWP works on that form.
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

public class TSubCondition 
  extends TSubstitution
{

  private TPredicat If;
  private TSubstitution Then;
  /**
   * Null when there is no ELSIF/ELSE part; most methods test for null, while ConvertirIfThenElsif
   * relies on Convertir having filled it.
   */
  private Vector<TElsif> Elsif = null; //contient de TElsif


  public TSubCondition(TPredicat predicat, TSubstitution substitution, Vector<TElsif> vector) {
    Primitive = false;
    If = predicat;
    Then = substitution;
    Elsif = vector;
  }


  public TPredicat DonnerIf() {
    return If;
  }

  public TSubstitution DonnerThen() {
    return Then;
  }

  public Vector<TElsif> DonnerElsif() {
    return Elsif;
  }


  /**
   * Deep copy that keeps a null Elsif as null rather than turning it into an empty vector.
   */
  public TElementB Dupliquer() {
    if (Elsif != null)
    {
      Vector vector = new Vector(1,1);
      for (int i = 0; i < Elsif.size() ; i++)
         vector.addElement((TElsif)Elsif.elementAt(i).Dupliquer());

      return new TSubCondition((TPredicat)If.Dupliquer(), (TSubstitution)Then.Dupliquer(), vector);
    }
    else
      return new TSubCondition((TPredicat)If.Dupliquer(), (TSubstitution)Then.Dupliquer(), null);
  }

  /**
   * The guard is copied, and Then and each elsif are transformed; a null Elsif stays null.
   * TraiterAssertSansRenommage below follows the same pattern.
   */
  public TSubstitution RemplacerAppelOp() {

    if (Elsif != null)
    {
      Vector vector = new Vector(1,1);

      for (int i = 0; i < Elsif.size() ; i++)
         vector.addElement((TElsif)Elsif.elementAt(i).RemplacerAppelOp());

      return new TSubCondition((TPredicat)If.Dupliquer(), Then.RemplacerAppelOp(), vector);
    }
    else
      return new TSubCondition((TPredicat)If.Dupliquer(), Then.RemplacerAppelOp(), null);

  }


  public  TSubstitution TraiterAssertSansRenommage(Vector<TExprIdentificateur> vecteur, Vector<TPredicat> vecteur2)
  {
    if (Elsif != null)
    {
      Vector vector = new Vector(1,1);

      for (int i = 0; i < Elsif.size() ; i++)
         vector.addElement((TElsif)Elsif.elementAt(i).TraiterAssertSansRenommage(vecteur, vecteur2));

      return new TSubCondition((TPredicat)If.Dupliquer(), Then.TraiterAssertSansRenommage(vecteur, vecteur2), vector);
    }
    else
      return new TSubCondition((TPredicat)If.Dupliquer(), Then.TraiterAssertSansRenommage(vecteur, vecteur2), null);
  }





  public TSubstitution Simplifier()
  {
    TPredicat pre=null;

    Vector vector =new Vector(1,1);
    Vector vecteur=new Vector(1,1);

    TSubstitution new_Then;
    TPredicat new_pre;

    // Works on separate copies of the guard: If2 goes into the lifted implication, a duplicate of
    // If2 into the negation, and IF3 into the returned conditional, so the result and its
    // precondition share no guard nodes.
    TPredicat If2 = (TPredicat)DonnerIf().Dupliquer();
    TPredicat IF3 = (TPredicat)If2.Dupliquer();
    
    TSubstitution subst_then = DonnerThen().Simplifier();
    // When the simplified Then is a TSubPrecondition PRE p THEN T, T becomes the new Then and p is
    // kept only under the guard, as If => p.
    if (subst_then instanceof TSubPrecondition)
    {
      TPredicat pre1=((TSubPrecondition)subst_then).DonnerPre();
      new_Then=((TSubPrecondition)subst_then).DonnerThen();
      pre1=new TPredLogique(TOpLogique.IMPLIQUE,new TPredParenthese(If2),new TPredParenthese(pre1)).Simplifier();
      pre=pre1;
    }
    else
      new_Then=subst_then;
    
    // new_pre is the condition under which the branch being examined runs: it starts as NOT If and
    // gains a NOT qi conjunct after each guarded elsif.
    new_pre=new TPredLogique(TOpLogique.NON,null,new TPredParenthese((TPredicat)If2.Dupliquer()));
    
    if (Elsif==null) 
    {
      if (pre==null)
        return new TSubCondition(IF3,new_Then,null);
      else
        return new TSubPrecondition(pre,new TSubCondition(IF3,new_Then,null));
    }
    
    // Splits each simplified elsif into its lifted precondition in vecteur (null when there is
    // none) and its body in vector, at the same index.
    for (int i=0;i<Elsif.size();i++) 
    {
      TSubstitution subst_elsif = Elsif.elementAt(i).Simplifier();
      if (subst_elsif instanceof TSubPrecondition)
      {
        vecteur.addElement(((TSubPrecondition)subst_elsif).DonnerPre());
        vector.addElement((TElsif)((TSubPrecondition)subst_elsif).DonnerThen());
      }
      else
      {
        vecteur.addElement(null);
        vector.addElement((TElsif)subst_elsif);
      }
    }
    
    for (int i=0;i<vector.size();i++) 
    {
      TPredicat ri=(TPredicat)vecteur.elementAt(i);
      TPredicat qi=((TElsif)vector.elementAt(i)).DonnerPredicat();
      // Example: IF a THEN PRE p THEN S END ELSIF b THEN T END, where the elsif simplifies to a
      // precondition q, gives pre = (a) => (p) and then (pre) & (((not a) & (b)) => (q)), each
      // step passed through Simplifier.
      if (ri!=null) 
      {
        TPredicat p=null;
        if (qi!=null) 
        {
          TPredicat iii = new TPredLogique(TOpLogique.ET,new TPredParenthese((TPredicat)new_pre.Dupliquer()),new TPredParenthese((TPredicat)qi.Dupliquer()));
          TPredicat jjj = new TPredLogique(TOpLogique.IMPLIQUE,new TPredParenthese(iii),new TPredParenthese((TPredicat)ri.Dupliquer()));
          if (pre==null)
            p=jjj;
          else p=new TPredLogique(TOpLogique.ET,new TPredParenthese(pre),new TPredParenthese(jjj));
          pre=p.Simplifier();
        }
        else 
        {
          // A null guard marks the ELSE branch, so its precondition is required under new_pre
          // alone, with no further conjunct.
          TPredicat iii = new TPredLogique(TOpLogique.IMPLIQUE,new TPredParenthese((TPredicat)new_pre.Dupliquer()),new TPredParenthese((TPredicat)ri.Dupliquer()));
          if (pre==null)
            p=iii;
          else p=new TPredLogique(TOpLogique.ET,new TPredParenthese(pre),new TPredParenthese(iii));
          pre=p.Simplifier();
        }
      }
      // Only guarded branches narrow new_pre; after an ELSE branch new_pre is left as it was.
      if (qi!=null) 
      {
        TPredicat iii = new TPredLogique(TOpLogique.NON,null,new TPredParenthese(qi));
        new_pre=new TPredLogique(TOpLogique.ET,new TPredParenthese((TPredicat)new_pre.Dupliquer()),new TPredParenthese((TPredicat)iii.Dupliquer()));
      }
    }

    // With no lifted precondition the conditional is returned bare; vector holds the simplified
    // elsif bodies in their original order.
    if (pre==null)
      return new TSubCondition(IF3,new_Then,vector);
    else
      return new TSubPrecondition(pre,new TSubCondition(IF3,new_Then,vector));    
  }


  /**
   * True only when Then and every elsif are machine substitutions; a non-null but empty Elsif
   * counts as true.
   */
  public boolean EstSubMachine() {
    if (!Then.EstSubMachine())
      return false;

    boolean result = true;

    if (Elsif != null) {
      for (int i = 0; i < Elsif.size() ; i++) {
        result = Elsif.elementAt(i).EstSubMachine();
        if (!result) return false;
      }
    }
    return result;
  }




  public Vector<TExprIdentificateur> ListeDesNomsLibres() {
    
    if (Elsif != null) {
      // A non-null Elsif is read from index 0, so it must hold at least one branch; the elsif
      // names are then merged with those of Then and If.
      Vector vector = Elsif.elementAt(0).ListeDesNomsLibres();

      for (int i = 1; i < Elsif.size() ; i++)
         vector = Util.FusionnerVecteurs(Elsif.elementAt(i).ListeDesNomsLibres(), vector);

      return Util.FusionnerVecteurs(Util.FusionnerVecteurs(Then.ListeDesNomsLibres(), If.ListeDesNomsLibres()), vector);
    }
    else
      return Util.FusionnerVecteurs(Then.ListeDesNomsLibres(), If.ListeDesNomsLibres());
  }

  public TElementB Remplacer(TExprIdentificateur id, TExpression expr) {
    // This node has no bound identifiers, so no renaming is done; each part is replaced only where
    // id is free in it and copied otherwise, so the result never shares nodes with this one.
    TPredicat new_if = If;
    TSubstitution new_then = Then;
    Vector new_elsif = Elsif;

    //---remplacement du premier IF
    if (Util.ContientId(id, If.ListeDesNomsLibres())) {
       new_if = (TPredicat)If.Remplacer(id, expr);
    }
    else {
       new_if = (TPredicat) If.Dupliquer();
    }
    
    //---remplacement du premier THEN
    if (Util.ContientId(id, Then.ListeDesNomsLibres())) {
       new_then = (TSubstitution)Then.Remplacer(id, expr);
    }
    else {
       new_then = (TSubstitution) Then.Dupliquer();
    }
    
    //---remplacement des elsif
    if (Elsif != null) {
      new_elsif = new Vector(1,1);
      
      for (int i = 0 ; i < Elsif.size() ; i++) {
        if (Util.ContientId(id, Elsif.elementAt(i).ListeDesNomsLibres())) {
          new_elsif.addElement((TElsif)Elsif.elementAt(i).Remplacer(id, expr));
        }
        else {
          new_elsif.addElement((TElsif)Elsif.elementAt(i).Dupliquer());
        }
      }
    }
    
    return new TSubCondition(new_if, new_then, new_elsif);  
  }
   
  /**
   * Expects Elsif to hold one branch whose Then stands for everything after the IF part, as
   * Convertir arranges, and never reads that branch's predicate. Returns a choice between SELECT
   * If THEN Then and SELECT NOT If THEN that remainder.
   */
  private TSubChoixBorne ConvertirIfThenElsif()
  {
    //--- partie 1
    Vector vector = new Vector(2);
    vector.addElement(new TSubSelection((TPredicat)If.Dupliquer(),Then.Convertir(),null));
    
    //--- partie 2
    TPredicat pred_not = new TPredLogique(TOpLogique.NON,null,(TPredicat)If.Dupliquer());
    TSubstitution subst =  (TSubstitution)((TElsif)Elsif.elementAt(0).Dupliquer()).DonnerThen().Dupliquer();
    TSubSelection subselect;
    
    // A nested TSubCondition is expanded directly with ConvertirIfThenElsif, so the recursion
    // walks down the chain of conditions.
    if (subst instanceof TSubCondition) {
      subselect = new TSubSelection(pred_not, ((TSubCondition)subst).ConvertirIfThenElsif(),null);
    }
    else {
      subselect = new TSubSelection(pred_not,subst.Convertir(),null);
    }
    
    vector.addElement(subselect);
    
    return new TSubChoixBorne(vector);
  }
   
  public TSubstitution Convertir() {
    TSubstitution nouv_subst;
    Vector vector = new Vector(1);
    
    // With no elsif, an ELSE branch running TSubIdentite is added, so the result is a choice
    // between SELECT If THEN Then and SELECT NOT If THEN identity.
    if ((Elsif == null) || (Elsif.size() == 0)) {
      vector.addElement(new TElsif(null,new TSubIdentite()));
      nouv_subst = new TSubCondition((TPredicat)If.Dupliquer(), Then.Convertir(), vector);
    }
    else {  
      // Folds the elsifs from last to first: with branches e0, e1 and e2 the calls are
      // e2.Convertir(null), then e1.Convertir on that result, then e0.Convertir on that one.
      TElsif val = Elsif.elementAt(Elsif.size()-1).Convertir(null);
      if (Elsif.size() >= 2) {
         for (int i = Elsif.size()-2 ; i >= 0 ; i --) {
            val = Elsif.elementAt(i).Convertir(val);
         }
      }
      vector.addElement(val);
    
      nouv_subst = new TSubCondition((TPredicat)If.Dupliquer(), Then.Convertir(), vector);
    }
    
    return ((TSubCondition)nouv_subst).ConvertirIfThenElsif();
  }  
  
  
  public TPredicat CalculerWP(TPredicat post) { 
    // Computed on the converted form, with post duplicated first.
    return Convertir().CalculerWP((TPredicat)post.Dupliquer());
  }
  
  
  public void Afficher(Writer f)
    throws IOException, FileNotFoundException
  {

    f.write("IF \n");
    If.Afficher(f);
    f.write(" THEN\n  ");
    Then.Afficher(f);
    
    // Each TElsif writes its own keyword and body between Then and END.
    if (Elsif != null) {
      for (int i = 0; i < Elsif.size() ; i++) {
         Elsif.elementAt(i).Afficher(f);
      }
    }
    
    f.write("END\n");
  }

  public void Afficher(Writer f, int dec) 
    throws IOException, FileNotFoundException 
  {
    f.write("\n");
    f.write(Util.Tabuler(dec));
    f.write("IF \n");
    If.Afficher(f, dec+1);
    f.write("\n");
    f.write(Util.Tabuler(dec));
    f.write("THEN");
    Then.Afficher(f, dec+1);
    
    // Elsif branches are written at the same depth dec as IF, not at dec+1.
    if (Elsif != null) {
      for (int i = 0; i < Elsif.size() ; i++) {
         Elsif.elementAt(i).Afficher(f, dec);
      }
    }    
    
    f.write("\n");  
    f.write(Util.Tabuler(dec));
    
    f.write("END");
  }

  
  /**
   * The children come in order: the guard node itself, a Then node wrapping the body, then one
   * node per elsif attached straight to SubstitutionIf.
   */
  public Noeud ConstruireNoeud() {
    Noeud node = new Noeud();
    
    node.setNodeName("SubstitutionIf");
    
    node.addChild(If.ConstruireNoeud());
    
    Noeud nodeThen = new Noeud();
    nodeThen.setNodeName("Then");
    nodeThen.addChild(Then.ConstruireNoeud());
    node.addChild(nodeThen);
    
    if (Elsif != null) {
      for (int i = 0 ; i < Elsif.size() ; i++)
        node.addChild(Elsif.elementAt(i).ConstruireNoeud());
    }
      
    return node;
  }

}
