/*
 * Represents a B CHOICE substitution as an ordered vector of alternative substitutions. Most
 * transformations map the same operation over every alternative and wrap the results in a new
 * CHOICE. Simplifier also lifts the preconditions of the alternatives into one precondition around
 * the whole choice. The weakest precondition is the conjunction of the weakest preconditions of
 * the alternatives. The remaining methods write CHOICE ... OR ... END text or build a tree node.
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

public class TSubChoixBorne extends TSubstitution
{
  /**
   * Alternatives in order. ListeDesNomsLibres and CalculerWP read element 0 directly, so the
   * vector must not be empty.
   */
  private Vector<TSubstitution> Choice;
  
  public TSubChoixBorne(Vector<TSubstitution> v)
  {
    Primitive=true;
    Choice=v;
  }
   
  public Vector<TSubstitution> DonnerChoice()
  {
    return Choice;
  }
     
  public TElementB Dupliquer()
  {
    Vector<TSubstitution> v = new Vector<TSubstitution>(1,1);
    for (int i=0;i<Choice.size();i++)
    {
      v.addElement((TSubstitution)Choice.elementAt(i).Dupliquer());
    }
    return new TSubChoixBorne(v); 
  }
  
  public TSubstitution RemplacerAppelOp()
  {
    Vector<TSubstitution> v = new Vector<TSubstitution>(1,1);
    for (int i=0;i<Choice.size();i++)
    {
      v.addElement(Choice.elementAt(i).RemplacerAppelOp());
    }
    return new TSubChoixBorne(v);
  }
  
  public TSubstitution TraiterAssertSansRenommage(
  	Vector<TExprIdentificateur>v1, Vector<TPredicat>v2)
  {
    Vector<TSubstitution> v = new Vector<TSubstitution>(1,1);
    for (int i=0;i<Choice.size();i++)
    {
      v.addElement(Choice.elementAt(i).TraiterAssertSansRenommage(v1,v2));
    }
    return new TSubChoixBorne(v);  
  }
  
  /**
   * Simplifies each alternative, then removes any top-level PRE it has and conjoins the removed
   * predicates. For example, CHOICE PRE a THEN S1 OR S2 OR PRE b THEN S3 becomes PRE (a) & (b)
   * THEN CHOICE S1 OR S2 OR S3. The conjunction is simplified at each step.
   */
  public TSubstitution Simplifier()
  {
    Vector<TSubstitution> v = new Vector<TSubstitution>(1,1);
    TPredicat pred=null;
    for (int i=0;i<Choice.size();i++)
    {
      TSubstitution sub=Choice.elementAt(i).Simplifier();
      if (sub instanceof TSubPrecondition)
      {
        TPredicat p=((TSubPrecondition)sub).DonnerPre();
        sub=((TSubPrecondition)sub).DonnerThen();
        if (pred==null) pred=p;
        else pred=new TPredLogique(TOpLogique.ET,
           new TPredParenthese((TPredicat)pred.Dupliquer()),
           new TPredParenthese(p)
        ).Simplifier();
      }
      v.addElement(sub);
    }
    // No alternative had a precondition, so the choice is returned without a PRE wrapper.
    if (pred==null) return new TSubChoixBorne(v);
    else return new TSubPrecondition(pred,new TSubChoixBorne(v));
  }
  
  /**
   * True only if every alternative is a machine substitution. It stops at the first false.
   */
  public boolean EstSubMachine()
  {
    boolean b=true;
    for (int i=0;i<Choice.size();i++)
    {
      b=Choice.elementAt(i).EstSubMachine();
      if (b==false) break;
    }
    return b; 
  }
     
  public Vector<TExprIdentificateur> ListeDesNomsLibres()
  {
  	Vector<TExprIdentificateur> v=Choice.elementAt(0).ListeDesNomsLibres();
  	for (int i=1;i<Choice.size();i++)
    {
  		v=Util.FusionnerVecteurs(Choice.elementAt(i).ListeDesNomsLibres(),v);
    }
  	return v;
  }
     
  public TElementB Remplacer(TExprIdentificateur id, TExpression exp)
  {
  	Vector<TSubstitution> v = new Vector<TSubstitution>(1,1);
  	for (int i=0;i<Choice.size();i++)
    {
  		if (Util.ContientId(id,Choice.elementAt(i).ListeDesNomsLibres())==true)
  			v.addElement((TSubstitution)Choice.elementAt(i).Remplacer(id,exp));
  		else
  			v.addElement((TSubstitution)Choice.elementAt(i).Dupliquer());
    }
  	return new TSubChoixBorne(v);
  }
     
  public TSubstitution Convertir()
  {
    Vector<TSubstitution> v = new Vector<TSubstitution>(2, 1);
    for (int i=0;i<DonnerChoice().size();i++)
    {
      v.addElement(Choice.elementAt(i).Convertir());
    }
    return new TSubChoixBorne(v);
  }
  
  /**
   * Each alternative receives its own copy of pred, so the branch results share no nodes. Three
   * alternatives give ((wp1) & (wp2)) & (wp3), nested to the left with each side in parentheses.
   */
  public TPredicat CalculerWP(TPredicat pred)
  { 
    TPredicat phi=Choice.elementAt(0).CalculerWP((TPredicat)pred.Dupliquer());
    for (int i=1;i<Choice.size();i++)
    {
      phi=new TPredLogique(TOpLogique.ET,
        new TPredParenthese(phi),
        new TPredParenthese(Choice.elementAt(i).CalculerWP(
          (TPredicat) pred.Dupliquer()
        ))
      );
    }
    return phi;
  }
  
  public void Afficher(Writer flot)
  	throws IOException, FileNotFoundException
  {
    TSubstitution choice;    
    for (int i=0; i<Choice.size(); i++)
    {
    	choice=Choice.elementAt(i);
        if (i==0) flot.write("CHOICE\n  ");
        else flot.write("OR\n  ");
      choice.Afficher(flot);
    }
    flot.write("END\n");
  }
  
  /**
   * Indented form: CHOICE and OR sit at level niveau, each alternative one level deeper, and the
   * closing END is at level niveau.
   */
  public void Afficher(Writer flot, int niveau)
  throws IOException, FileNotFoundException
  {
    TSubstitution choice;    
    for (int i=0; i<Choice.size(); i++)
    {
    	choice=Choice.elementAt(i);
      if (i==0)
      {
      	flot.write("\n");
      	flot.write(Util.Tabuler(niveau));
      	flot.write("CHOICE");
      }
      else
      {
      	flot.write("\n");
        flot.write(Util.Tabuler(niveau));
        flot.write("OR");
      }
      choice.Afficher(flot,niveau+1);
    }
    flot.write("\n");
    flot.write(Util.Tabuler(niveau));
    flot.write("END");
  }
  
  /**
   * One child per alternative, in order, under a "SubstitutionChoice" node.
   */
  public Noeud ConstruireNoeud()
  {
  	Noeud noeud = new Noeud();
  	noeud.setNodeName("SubstitutionChoice");

	for (int i=0;i<Choice.size();i++)
    {
    	noeud.addChild(Choice.elementAt(i).ConstruireNoeud());
    }
  	
  	return noeud;
  }
}
