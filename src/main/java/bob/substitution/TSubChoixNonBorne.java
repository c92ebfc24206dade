/*
 * Represents an ANY ... WHERE ... THEN ... END substitution: a list of bound identifiers, a
 * predicate on them and a body. Each transformation builds a new node from copies of the
 * identifiers and Where, applies the transformation to Then only, and leaves the receiver
 * unchanged. Remplacer renames bound identifiers that the inserted expression would capture before
 * it substitutes. Convertir rewrites the node into a local-variable block around a selection, and
 * CalculerWP computes the weakest precondition on that converted form rather than on the ANY
 * itself.
 */
package bob.substitution;

import bob.elementB.TElementB;
import bob.elementB.Util;
import bob.expression.TExprIdentificateur;
import bob.expression.TExpression;
import bob.predicat.TPredicat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

public class TSubChoixNonBorne 
  extends TSubstitution
{
  private Vector<TExprIdentificateur> Any;
  private TPredicat Where;
  private TSubstitution Then;

  public TSubChoixNonBorne(Vector<TExprIdentificateur> vector, TPredicat predicat, TSubstitution substitution) {
    Primitive = false;
    Any = vector;
    Where = predicat;
    Then = substitution;
  }

  public Vector<TExprIdentificateur> DonnerAny() {
    return Any;
  }
  public TPredicat DonnerWhere() {
    return Where;
  }
  public TSubstitution DonnerThen() {
    return Then;
  }

  /**
   * Deep copy: each identifier, Where and Then are duplicated, so the copy shares no nodes with
   * this one.
   */
  public TElementB Dupliquer() {
    Vector vector = new Vector(1,1);
    
    for (int i = 0; i < Any.size() ; i++)
       vector.addElement((TExprIdentificateur) Any.elementAt(i).Dupliquer());
    
    return new TSubChoixNonBorne(vector, (TPredicat) Where.Dupliquer(), (TSubstitution)Then.Dupliquer());
  }

  
  /**
   * Same shape as Dupliquer except that Then is transformed; TraiterAssertSansRenommage and
   * Simplifier below follow the same pattern and only copy the identifiers and Where.
   */
  public TSubstitution RemplacerAppelOp() {
    Vector vector = new Vector(1,1);

    for (int i = 0; i < Any.size() ; i++)
       vector.addElement((TExprIdentificateur) Any.elementAt(i).Dupliquer());
    
    return new TSubChoixNonBorne(vector, (TPredicat) Where.Dupliquer(), Then.RemplacerAppelOp());
  }
  
  public TSubstitution TraiterAssertSansRenommage(Vector<TExprIdentificateur> vecteur, Vector<TPredicat> vecteur2)
  {
    Vector vector = new Vector(1,1);

    for (int i = 0; i < Any.size() ; i++)
       vector.addElement((TExprIdentificateur) Any.elementAt(i).Dupliquer());
    
    return new TSubChoixNonBorne(vector, (TPredicat) Where.Dupliquer(), Then.TraiterAssertSansRenommage(vecteur, vecteur2));
  }
  
  public TSubstitution Simplifier() {
    Vector vector = new Vector(1,1);

    for (int i = 0; i < Any.size() ; i++)
       vector.addElement((TExprIdentificateur) Any.elementAt(i).Dupliquer());
    
    return new TSubChoixNonBorne(vector, (TPredicat) Where.Dupliquer(), Then.Simplifier());
  }
  
  public boolean EstSubMachine() {
    return Then.EstSubMachine();
  }


  public Vector<TExprIdentificateur> ListeDesNomsLibres() {
    // The merged free names of Where and Then are passed with Any to Util.RetirerLesIds_1de2, so
    // the bound identifiers are filtered out of the result.
    return Util.RetirerLesIds_1de2(Any, Util.FusionnerVecteurs(Where.ListeDesNomsLibres(), Then.ListeDesNomsLibres()));
  }

  public TElementB Remplacer(TExprIdentificateur id, TExpression expr) {
    TSubstitution subst = Then;
    TPredicat pred = Where;
    Vector vector = new Vector(1,1);
    
    TSubstitution new_subst;
    TPredicat new_pred;
    
    // The renaming path runs only when id is free here; otherwise nothing would be replaced, and
    // the result is a plain copy.
    if (Util.ContientId(id, ListeDesNomsLibres())) {
      // rename local variables that would capture names of the expression
      for (int i = 0 ; i < Any.size() ; i++) {
        TExprIdentificateur var_locale = Any.elementAt(i);
        // A bound identifier is renamed only when it occurs free in expr, since otherwise this ANY
        // would capture it. The fresh name avoids expr's free names, the bound identifiers and the
        // names of Where and Then, and is applied to both Then and Where.
        if (Util.ContientId(var_locale, expr.ListeDesNomsLibres())) {
          // Renamings accumulate: subst and pred carry the renamings of earlier iterations into
          // the next one.
          var_locale = Util.DonneNomNonLibre(var_locale, Util.FusionnerVecteurs(expr.ListeDesNomsLibres(),
            Util.FusionnerVecteurs(Any, Util.FusionnerVecteurs(Where.ListeDesNomsLibres(), Then.ListeDesNomsLibres()))));
          subst = (TSubstitution)subst.Remplacer(Any.elementAt(i), var_locale);
          pred = (TPredicat)pred.Remplacer(Any.elementAt(i), var_locale);
        }
        // The identifier or its fresh replacement is stored as is, while the else branch stores
        // duplicates.
        vector.addElement(var_locale);
      }
      
      // Substitution happens only after all renaming, so this ANY can no longer bind expr's free
      // names.
      new_subst = (TSubstitution)subst.Remplacer(id, expr);
      new_pred = (TPredicat) pred.Remplacer(id, expr);
    }
    else {
      for (int i = 0 ; i < Any.size() ; i++) {
        vector.addElement((TExprIdentificateur) Any.elementAt(i).Dupliquer());
      }
      
      new_subst = (TSubstitution)subst.Dupliquer();
      new_pred = (TPredicat) pred.Dupliquer();
    }

    return new TSubChoixNonBorne(vector, new_pred, new_subst);
  }
  
  public TSubstitution Convertir() {
    // For example, ANY x WHERE P THEN S END becomes a local block over a copy of x, whose body is
    // a selection guarded by a copy of P with S converted.
    TSubstitution subst = new TSubSelection((TPredicat)Where.Dupliquer(), Then.Convertir(), null);
    return new TSubVariableLocale(Util.DupliquerListeExprId(Any), subst);
  } 
 
  public TPredicat CalculerWP(TPredicat post) { 
    // post is duplicated first, so the caller's predicate does not become part of the converted
    // tree.
    return Convertir().CalculerWP((TPredicat)post.Dupliquer());
  }

  public void Afficher(Writer f)
    throws IOException, FileNotFoundException
  {
    // Writes "ANY a, b WHERE", then Where and Then on indented lines, then END; a comma goes only
    // between identifiers.
    f.write("ANY ");
    
    for (int i = 0; i < Any.size() ; i++) {
       Any.elementAt(i).Afficher(f);
       if (i+1 != Any.size())
          f.write(", ");
    }
    
    f.write(" WHERE\n  ");
    Where.Afficher(f);
    f.write("\nTHEN\n  ");
    Then.Afficher(f);
    f.write("END\n");
  }


  /**
   * Indented variant: the keywords are written at tab depth dec, and Where and Then at dec+1.
   */
  public void Afficher(Writer f, int dec) 
    throws IOException, FileNotFoundException 
  {
    f.write("\n");
  
    f.write(Util.Tabuler(dec));
    f.write("ANY ");
    for (int i = 0; i < Any.size() ; i++) {
       Any.elementAt(i).Afficher(f);
       if (i+1 != Any.size())
          f.write(", ");
    }
    
    f.write(" WHERE");
    f.write("\n");
    Where.Afficher(f, dec+1);
    f.write("\n");
    f.write(Util.Tabuler(dec));
    f.write("THEN");
    Then.Afficher(f, dec+1);
    f.write("\n");
    f.write(Util.Tabuler(dec));
    
    f.write("END");
  }

  /**
   * The tree is a SubstitutionAny node with three children in fixed order: a ListIdent node with
   * one child per identifier, the Where node itself, and a Then node that wraps the body.
   */
  public Noeud ConstruireNoeud() {
    Noeud node = new Noeud();
    
    node.setNodeName("SubstitutionAny");
    
    Noeud nodeIdent = new Noeud();
    
    nodeIdent.setNodeName("ListIdent");
    
    for (int i = 0 ; i < Any.size() ; i++)
       nodeIdent.addChild( Any.elementAt(i).ConstruireNoeud());
    
    node.addChild(nodeIdent);
       
    node.addChild(Where.ConstruireNoeud());
    
    Noeud nodeThen = new Noeud();
    nodeThen.setNodeName("Then");
    
    nodeThen.addChild(Then.ConstruireNoeud());
    node.addChild(nodeThen);
    
    return node;
  }

}
