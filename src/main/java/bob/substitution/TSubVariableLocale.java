/*
 * Represents a block that declares local variables over a body substitution. Copying, call
 * expansion, assertion handling, simplification and conversion copy the declared variables one by
 * one and apply the same operation to the body. Replacement and weakest precondition rename a
 * declared variable to a new name when it would bind a name from outside, rewriting the body with
 * Remplacer before going on.
 */
package bob.substitution;

import bob.constantes.TOpQuantif;
import bob.elementB.TElementB;
import bob.elementB.Util;
import bob.expression.TExprIdentificateur;
import bob.expression.TExpression;
import bob.predicat.TPredQuantif;
import bob.predicat.TPredicat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;



public class TSubVariableLocale extends TSubstitution
  {
  private Vector<TExprIdentificateur> Var;
  private  TSubstitution      In;


  /**
   * Marks the block as primitive; the variable vector and body are stored as given, not copied.
   */
  public TSubVariableLocale(Vector<TExprIdentificateur> v, TSubstitution i)
    {
    Primitive = true;
    Var = v;
    In  = i;
    }

  public Vector<TExprIdentificateur> DonnerVar()
    {
    return(Var);
    }


  public TSubstitution DonnerIn()
    {
    return(In);
    }

  public TElementB Dupliquer()
    {
    Vector  w;
    int            i;

    // Each declared identifier is copied, so the new block shares no identifier objects with this
    // one.
    w = new Vector(1,1);
    for (i = 0; i < Var.size(); i = i + 1)
      w.addElement((TExprIdentificateur) ((TExprIdentificateur)
                                ((TElementB) Var.elementAt(i))).Dupliquer());

    return(new TSubVariableLocale(w, (TSubstitution) In.Dupliquer()));
    }



  public TSubstitution RemplacerAppelOp()
    {
    int     i;
    Vector  v;

    v = new Vector(1,1);
    for (i = 0; i < Var.size(); i = i + 1)
      v.addElement((TExprIdentificateur) Var.elementAt(i).Dupliquer());
    return(new TSubVariableLocale(v, In.RemplacerAppelOp()));
    }

  public TSubstitution TraiterAssertSansRenommage(
    Vector<TExprIdentificateur> ExtVar, Vector<TPredicat> Post)
    {
    int     i;
    Vector  v;

    v = new Vector(1,1);
    for (i = 0; i < Var.size(); i = i + 1)
      v.addElement((TExprIdentificateur) Var.elementAt(i).Dupliquer());
    return(new TSubVariableLocale(v,
           In.TraiterAssertSansRenommage(ExtVar, Post)));
    }


  public TSubstitution Simplifier()
    {
    int     i;
    Vector  v;

    v = new Vector(1,1);
    for (i = 0; i < Var.size(); i = i + 1)
      v.addElement((TExprIdentificateur) Var.elementAt(i).Dupliquer());

    return(new TSubVariableLocale(v, In.Simplifier()));
    }

  public boolean EstSubMachine()
    {
    // A local-variable block never counts as a machine substitution, whatever its body holds.
    return(false);
    }

  public Vector<TExprIdentificateur> ListeDesNomsLibres()
    {
    // Free names of the body, filtered against the declared variables by Util.RetirerLesIds_1de2.
    return(Util.RetirerLesIds_1de2(Var, In.ListeDesNomsLibres()));
    }

  public TElementB Remplacer(TExprIdentificateur x, TExpression e)
    {
    TSubstitution       i = In;
    Vector              v;
    int                 j;
    TExprIdentificateur x1;
    TExprIdentificateur x2;
    TSubstitution       r;


    v = new Vector(1,1);
    // When x is not free in the block, the variables and body are copied unchanged.
    if (Util.ContientId(x, ListeDesNomsLibres()))
      {
      x1 = null;
      x2 = null;
      for (j = 0; j < Var.size(); j = j + 1)
        {
        x1 = Var.elementAt(j);
        // avoid capturing a free name of the replacing expression, and any name of the body
        if (Util.ContientId(x1, e.ListeDesNomsLibres()))
          {
          x2 = Util.DonneNomNonLibre(x1, Util.FusionnerVecteurs(e.ListeDesNomsLibres(), Util.FusionnerVecteurs(Var, In.ListeDesNomsLibres())));
          i = (TSubstitution) (i.Remplacer(Var.elementAt(j), x2));
          }
        else
          x2 = (TExprIdentificateur) x1.Dupliquer();
        v.addElement(x2);
        }
      // x is substituted only after every clashing variable has been renamed in i.
      r = (TSubstitution) i.Remplacer(x, e);
      }
    else
        {
      for (j = 0; j < Var.size(); j = j + 1)
         v.addElement((TExprIdentificateur) Var.elementAt(j).Dupliquer());
      r = (TSubstitution) i.Dupliquer();
      }

    return(new TSubVariableLocale(v, r));
    }


  public TSubstitution Convertir()
    {
    return(new TSubVariableLocale(Util.DupliquerListeExprId(Var), In.Convertir()));
    }

  /**
   * The result is a universal quantification over the declared variables of the body's weakest
   * precondition for p.
   */
  public TPredicat CalculerWP(TPredicat p)
    {
    TSubstitution             in;
    int                       i;
    Vector                    w;
    Vector                    lin;
    TExprIdentificateur       x1;
    TExprIdentificateur       x2;

    w  = new Vector();
    in = (TSubstitution) In.Dupliquer();
    lin = p.ListeDesNomsLibres();

    for (i = 0; i < Var.size(); i = i + 1)
      {
      x1 = (TExprIdentificateur) Var.elementAt(i).Dupliquer();
      x2 = (TExprIdentificateur) x1.Dupliquer();
      // A declared variable free in p is renamed to a name not free in p and the body copy is
      // rewritten, so the quantifier does not bind p's own names.
      if (Util.ContientId(x1, lin))
        {
        x2 = Util.DonneNomNonLibre(x2, lin);
        in = (TSubstitution) (in.Remplacer(x1, x2));
        }
      w.addElement((TExprIdentificateur) x2.Dupliquer());
      }

    return(
      new TPredQuantif(
          TOpQuantif.POUR_TOUT,
                  w,
                  in.CalculerWP((TPredicat) p.Dupliquer())));
    }


  public void Afficher(Writer f) throws IOException, FileNotFoundException
    {
    int i;

    // Prints VAR a, b IN, the body, then END; a comma follows every variable except the last.
    f.write("VAR ");
    for (i = 0; i < Var.size(); i = i +1)
      {
      ((TElementB) Var.elementAt(i)).Afficher(f);
      if (i + 1 != Var.size())
        f.write(", ");
      }

    f.write(" IN\n  ");
    In.Afficher(f);
    f.write("END\n");
    }

  public void Afficher(Writer f, int tab) throws IOException, FileNotFoundException
    {
    int i;
    f.write("\n");
    f.write(Util.Tabuler(tab));
    f.write("VAR ");
    for (i=0; i < Var.size(); ++i)
      {
      ((TElementB) Var.elementAt(i)).Afficher(f);
      if (i + 1 != Var.size())
        f.write(", ");
      }
  
    f.write(" IN");
    In.Afficher(f, tab+1);
    f.write("\n"+Util.Tabuler(tab)+"END");
    }

  public Noeud ConstruireNoeud()
    {
    Noeud node=null;
    Noeud node2;
    int i;
  
    node=new Noeud();
    // Builds a SubstitutionVar node whose first child is a ListIdent node of the declared
    // variables in order and whose second child is the body's node.
    node.setNodeName("SubstitutionVar");
    node2=new Noeud();
    node2.setNodeName("ListIdent");
    for(i=0;i<Var.size();++i)
      node2.addChild(((TElementB)Var.elementAt(i)).ConstruireNoeud());
  
    node.addChild(node2);
    node.addChild(In.ConstruireNoeud());
  
    return node;
    }

}
