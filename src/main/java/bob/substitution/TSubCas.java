/*
 * Represents a B CASE substitution: a selector expression and an ordered vector of TCase branches.
 * Most transformations map the same operation over every branch and copy the selector. Convertir
 * rewrites the CASE as a selection on membership of the selector in each branch's value set, and
 * the weakest precondition is taken from that converted form. The display and tree-building
 * methods choose the EITHER and OR labels by branch position.
 */
package bob.substitution;

import bob.constantes.TOpEnsemble;
import bob.elementB.TElementB;
import bob.elementB.Util;
import bob.expression.TExprEnsExt;
import bob.expression.TExprIdentificateur;
import bob.expression.TExpression;
import bob.predicat.TPredEnsemble;
import bob.predicat.TPredicat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

public class TSubCas extends TSubstitution
{
  private TExpression Selecteur;
  /**
   * Branches in source order. Index 0 is the EITHER branch, and later branches are OR or a branch
   * with no terms.
   */
  private Vector<TCase> Case;
  
  public TSubCas(TExpression exp, Vector<TCase> v)
  {
    Primitive=false;
    Selecteur=exp;
    Case=v;
  }
  
  public TExpression DonnerSelecteur()
  {
    return Selecteur;
  }
  
  public Vector<TCase> DonnerCase()
  {
    return Case;
  }
  
  public TElementB Dupliquer()
  {
    Vector<TCase> v = new Vector<TCase>(1,1);
    for (int i=0;i<Case.size();i++)
    {
      v.addElement((TCase)Case.elementAt(i).Dupliquer());
    }
    return new TSubCas((TExpression)Selecteur.Dupliquer(),v);
  }
  
  public TSubstitution RemplacerAppelOp()
  {
    Vector<TCase> v = new Vector<TCase>(1,1);
    for (int i=0;i<Case.size();i++)
    {
      v.addElement((TCase)Case.elementAt(i).RemplacerAppelOp());
    }
    return new TSubCas((TExpression)Selecteur.Dupliquer(),v);
  }
  
  public TSubstitution TraiterAssertSansRenommage(
  	Vector<TExprIdentificateur>v1, Vector<TPredicat>v2)
  {
    Vector<TCase> v = new Vector<TCase>(1,1);
    for (int i=0;i<Case.size();i++)
    {
      v.addElement((TCase)Case.elementAt(i).TraiterAssertSansRenommage(v1, v2));
    }
    return new TSubCas((TExpression)Selecteur.Dupliquer(), v);    
  }
  
  public TSubstitution Simplifier()
  {
    Vector<TCase> v = new Vector<TCase>(1,1);
    for (int i=0;i<Case.size();i++)
    {
      v.addElement((TCase)Case.elementAt(i).Simplifier());
    }
    return new TSubCas((TExpression)Selecteur.Dupliquer(),v);
  }
  
  /**
   * True only when every branch is a machine substitution. It stops at the first false, and an
   * empty vector yields true.
   */
  public boolean EstSubMachine()
  {
    boolean b=true;
    for (int i=0;i<Case.size();i++)
    {
      b=Case.elementAt(i).EstSubMachine();
      if (b==false) break;
    }
    return b;
  }
    
  /**
   * Reads element 0 without a check, so it requires at least one branch; Vector throws
   * ArrayIndexOutOfBoundsException on an empty one. The selector's names are merged in last.
   */
  public Vector<TExprIdentificateur> ListeDesNomsLibres()
  {
    Vector<TExprIdentificateur> v=Case.elementAt(0).ListeDesNomsLibres();
    for(int i=1;i<Case.size();i++)
    {
      v=Util.FusionnerVecteurs(Case.elementAt(i).ListeDesNomsLibres(),v);
    }
    return Util.FusionnerVecteurs(v,Selecteur.ListeDesNomsLibres());
  }
  
  /**
   * Each branch is rewritten only if id is free in it, otherwise duplicated. The selector gets the
   * same treatment, so the result never shares nodes with this CASE.
   */
  public TElementB Remplacer(TExprIdentificateur id, TExpression exp)
  {
    TExpression expr=Selecteur;
    Vector<TCase> v = new Vector<TCase>(1,1);
    for (int i=0;i<Case.size();i++)
    {
      if (Util.ContientId(id,Case.elementAt(i).ListeDesNomsLibres()))
        v.addElement((TCase)Case.elementAt(i).Remplacer(id,exp));
      else v.addElement((TCase)Case.elementAt(i).Dupliquer());
    }
    if (Util.ContientId(id,Selecteur.ListeDesNomsLibres()))
      expr=(TExpression)Selecteur.Remplacer(id,exp);
    else expr=(TExpression)Selecteur.Dupliquer();
    return new TSubCas(expr,v);
  }
  
  /**
   * Turns each branch with terms into the guard "selector : {terms}". For example, CASE x OF
   * EITHER 1,2 THEN S1 OR 3 THEN S2 ELSE S3 becomes a selection with x : {1,2} => S1, then x : {3}
   * => S2, then a null guard => S3. The result is then converted again by TSubSelection.
   */
  public TSubstitution Convertir()
  {
  	Vector<TWhen> v = new Vector<TWhen>(1, 1);
  	TPredEnsemble r;
  	Vector<TExpression> va = new Vector<TExpression>(1);
  	va.addElement((TExpression)Selecteur.Dupliquer());
  	// Branches after the first become TWhen entries. A branch whose term list is null gets a null
  	// guard.
  	if (Case.size()>=2)
  	{
  		for (int i=1;i<Case.size();i++)
      {
      	TCase c=(TCase)Case.elementAt(i).Dupliquer();
      	TWhen w;
      	if (c.DonnerTerme()!=null)
      	{
      		Vector tb=c.DonnerTerme();
      		TExprEnsExt f=new TExprEnsExt(tb);
        	// Each guard gets its own copy of the selector through DupliquerListeExpr, so the
        	// guards share no expression nodes.
        	r=new TPredEnsemble(TOpEnsemble.APPARTIENT,
        		Util.DupliquerListeExpr(va), f);
        	w=new TWhen(r, c.DonnerThen()); 
      	}
        else
        {
        	w=new TWhen(null, c.DonnerThen());
        }
        v.addElement(w);
      }
  	}
  	
  	// The first branch supplies the main guard and body of the selection, and its term list is
  	// used as is.
  	TCase c=(TCase)Case.elementAt(0).Dupliquer();
  	Vector tb=c.DonnerTerme();
  	TExprEnsExt f=new TExprEnsExt(tb);
  	r=new TPredEnsemble(TOpEnsemble.APPARTIENT,
  		Util.DupliquerListeExpr(va), f);
  	TSubSelection sub = new TSubSelection(r, c.DonnerThen(), v);

    return sub.Convertir();
  }
  
  public TPredicat CalculerWP(TPredicat pred)
  {
    // The CASE has no rule of its own. Its weakest precondition is the one computed for the
    // converted selection.
    return Convertir().CalculerWP((TPredicat)pred.Dupliquer());
  }
  
  /**
   * Branches with terms get an EITHER (first) or OR prefix. A branch without terms is written with
   * no prefix. The two final ENDs close the branch list and then the CASE itself.
   */
  public void Afficher(Writer flot)
  	throws IOException, FileNotFoundException
  {
    flot.write("CASE ");
      Selecteur.Afficher(flot);
    flot.write(" OF\n");
    for (int i=0;i<Case.size();i++)
    {
      if (Case.elementAt(i).DonnerTerme()!=null)
      {
        if (i==0) flot.write("  EITHER ");
        else 
          flot.write("  OR ");
      }
      Case.elementAt(i).Afficher(flot);
    }
    flot.write("END\nEND\n");
  }
  
  public void Afficher(Writer flot, int niveau)
  throws IOException, FileNotFoundException
  {
    flot.write("\n");
    flot.write(Util.Tabuler(niveau));
    flot.write("CASE ");
      Selecteur.Afficher(flot);
    flot.write(" OF\n");
    for (int i=0;i<Case.size();i++)
    {
      if (Case.elementAt(i).DonnerTerme()!=null)
      {
      	if (i==0)
      	{
      		flot.write(Util.Tabuler(niveau+1));
      		flot.write("EITHER ");
      	}
      	else
      	{
      		flot.write("\n");
          flot.write(Util.Tabuler(niveau+1));
          flot.write("OR ");
      	}
      }
      Case.elementAt(i).Afficher(flot,niveau+1);
    }
    flot.write("\n");
    flot.write(Util.Tabuler(niveau+1));
    flot.write("END\n");
    flot.write(Util.Tabuler(niveau));
    flot.write("END");
  }
  
  /**
   * Each branch node comes from TCase. The first is renamed "Either" and later ones named
   * "EitherOr" become "Or". Other names, such as that of a branch without terms, are kept.
   */
  public Noeud ConstruireNoeud()
  {
  	Noeud noeud = new Noeud();
  	noeud.setNodeName("SubstitutionCase");
   	noeud.addChild(Selecteur.ConstruireNoeud());
   	
   	Noeud temp = new Noeud();
  	for (int i=0;i<Case.size();i++)
    {
  		temp = Case.elementAt(i).ConstruireNoeud();
  		if (i == 0)
  			temp.setNodeName("Either");
  		else
  		{
  	  		if(temp.getNodeName().equals("EitherOr"))
  	  			temp.setNodeName("Or");
  		}
  		
    	noeud.addChild(temp);
    }

  	return noeud;
  }
}
