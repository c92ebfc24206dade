/*
 * Models the parallel composition of two substitutions and rewrites it into an equivalent form
 * without the parallel operator where it can. Convertir first converts both members, drops an
 * identity member, and merges two assignments into one. Otherwise ConvertirGauche pushes the pair
 * under the left member's precondition, bounded choice, selection or local-variable block, and
 * ConvertirDroite then does the same for the right member; each recurses through Convertir on the
 * new inner pair. Copying, replacement, simplification, call expansion, display and tree building
 * work member by member and build a new object instead of changing this one.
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



public class TSubSimultanee extends TSubstitution
  {
  /**
   * Both members are set only by the constructor, and no method here reassigns them.
   */
  private TSubstitution  MembreGauche;
  private TSubstitution  MembreDroite;


  /**
   * Marks the composition as not primitive; the members are stored as given, without copying.
   */
  public TSubSimultanee(TSubstitution gauche, TSubstitution droite)
    {
    Primitive      = false;
    MembreGauche   = gauche;
    MembreDroite   = droite;
    }

  public TSubstitution DonnerMembreGauche()
    {
    return(MembreGauche);
    }
  public TSubstitution DonnerMembreDroite()
    {
    return(MembreDroite);
    }

  public TElementB Dupliquer()
    {
    // Deep copy: each member copies itself, so the result shares no member object with this one.
    return(new TSubSimultanee((TSubstitution) MembreGauche.Dupliquer(),
                        (TSubstitution) MembreDroite.Dupliquer()));
    }

  public TSubstitution RemplacerAppelOp()
    {
    return(new TSubSimultanee(
             MembreGauche.RemplacerAppelOp(),
             MembreDroite.RemplacerAppelOp()));
    }
  public TSubstitution TraiterAssertSansRenommage(Vector<TExprIdentificateur> EntetesExtVar,
                                           Vector<TPredicat> Post)
    {
    return(new TSubSimultanee(
         MembreGauche.TraiterAssertSansRenommage(EntetesExtVar, Post),
         MembreDroite.TraiterAssertSansRenommage(EntetesExtVar, Post)));
    }

  public TSubstitution Simplifier()
    {
    return(new TSubSimultanee(MembreGauche.Simplifier(),
                        MembreDroite.Simplifier()));
    }

  public boolean EstSubMachine()
    {
    // True only when both members report true; a false left member returns before the right member
    // is asked.
    if (MembreGauche.EstSubMachine() == true)
      {
      if (MembreDroite.EstSubMachine() == true)
        return(true);
      return(false);
      }
    return(false);
    }

  public Vector<TExprIdentificateur> ListeDesNomsLibres()
    {
    // Free names of the pair are the merge of both members' lists, built by
    // Util.FusionnerVecteurs.
    return(Util.FusionnerVecteurs(MembreGauche.ListeDesNomsLibres(),
                            MembreDroite.ListeDesNomsLibres()));
    }
  public TElementB Remplacer(TExprIdentificateur x, TExpression e)
    {
    TSubstitution        membre_d1;
    TSubstitution        membre_d2;


    // Only a member in which x occurs free is rewritten, and the other member is copied, so the
    // result never shares a member with this object. For example, replacing y in (x := y || z :=
    // 1) rewrites the left member and copies the right one.
    if (Util.ContientId(x, MembreGauche.ListeDesNomsLibres()))
      {
      membre_d1 = (TSubstitution) MembreGauche.Remplacer(x, e);
      }
    else
        membre_d1 = (TSubstitution) MembreGauche.Dupliquer();
    if (Util.ContientId(x, MembreDroite.ListeDesNomsLibres()))
      {
      membre_d2 = (TSubstitution) MembreDroite.Remplacer(x, e);
      }
    else
        membre_d2 = (TSubstitution) MembreDroite.Dupliquer();
    return(new TSubSimultanee(membre_d1, membre_d2));
    }


  /**
   * Distributes the pair over the outermost construct of the already converted left member. When
   * the left member is none of the four handled kinds, it returns a new pair holding the given
   * objects themselves, uncopied, which Convertir then unpacks.
   */
  public TSubstitution ConvertirGauche(TSubstitution gauche, TSubstitution droite)
    {
    TSubSimultanee sub_sim;
    TSubSelection sub_sel;
    TSubstitution then;
    Vector  choice;
    Vector  variable;
    TExprIdentificateur  variable_d;
    int            i;




    // PRE P THEN S END || T becomes PRE P THEN (S || T) END, with the inner pair converted again.
    if (gauche instanceof TSubPrecondition)
      {
      sub_sim = new TSubSimultanee(
        (TSubstitution) (((TSubPrecondition) (gauche)).DonnerThen()).Dupliquer(),
        (TSubstitution) droite.Dupliquer());
      return(new TSubPrecondition(
          (TPredicat) ((TSubPrecondition)(gauche)).DonnerPre().Dupliquer(),
          sub_sim.Convertir()));
      }


    // CHOICE S1 OR S2 END || T becomes CHOICE (S1 || T) OR (S2 || T) END; T is copied once per
    // branch so the branches share no objects.
    if (gauche instanceof TSubChoixBorne)
      {
      choice = new Vector(1,1);
      for (i = 0; i < ((TSubChoixBorne) (gauche)).DonnerChoice().size(); i = i + 1)
        {
        choice.addElement((
        new TSubSimultanee(
          (TSubstitution) ((TSubChoixBorne)(gauche) ).DonnerChoice().elementAt(i).Dupliquer(),
          (TSubstitution) droite.Dupliquer()
        )).Convertir());
        }
      return(new TSubChoixBorne(choice));
      }


    // SELECT P THEN S END || T becomes a SELECT over the converted (S || T), with null as its
    // third argument. It is wrapped in a precondition whose predicate is the termination predicate
    // of this object's right member, and the whole result is converted again.
    if (gauche instanceof TSubSelection)
      {
      sub_sim = new TSubSimultanee(
        (TSubstitution) ((TSubSelection) (gauche)).DonnerThen().Dupliquer(),
        (TSubstitution) droite.Dupliquer());

      sub_sel = new TSubSelection(
        (TPredicat) ((TSubSelection) (gauche)).DonnerSelect().Dupliquer(),
        sub_sim.Convertir(), null);
      return(new TSubPrecondition(
                                         MembreDroite.CalculerTermin(),
                                         sub_sel).Convertir());
      }


    // VAR v IN S END || T becomes VAR v IN (S || T) END; moving T inside the block would bind any
    // v that T uses freely, hence the renaming below.
    if (gauche instanceof TSubVariableLocale)
      {
      then = (TSubstitution) ((TSubVariableLocale) (gauche)).DonnerIn().Dupliquer();

      variable = new Vector(1,1);

      for (i = 0; i < ((TSubVariableLocale) (gauche)).DonnerVar().size(); i = i+1)
        {
        variable_d =
        (TExprIdentificateur)
        ((TSubVariableLocale)(gauche)).DonnerVar().elementAt(i).Dupliquer();
        // rename the local variable, to a name neither branch uses, if it clashes with a free
        // name of the other branch
        if (Util.ContientId(variable_d, droite.ListeDesNomsLibres()) == true)
          {
          // The avoided names are the other branch's free names, all the block's declared
          // variables and the body's current free names. The body is rewritten before the renamed
          // variable is stored, and later iterations work on that rewritten body.
          variable_d = Util.DonneNomNonLibre(variable_d, Util.FusionnerVecteurs(droite.ListeDesNomsLibres(),
            Util.FusionnerVecteurs(((TSubVariableLocale) gauche).DonnerVar(), then.ListeDesNomsLibres())));
          then = (TSubstitution)
                 (then.Remplacer(
                  ((TSubVariableLocale)gauche).DonnerVar().elementAt(i),
                          variable_d));
          }
        // The list keeps declaration order, holding the renamed or original name of each declared
        // variable.
        variable.addElement((TExprIdentificateur) variable_d.Dupliquer());
        }


      sub_sim = new TSubSimultanee(
        (TSubstitution) then.Dupliquer(),
        (TSubstitution) droite.Dupliquer());
      return(
          new TSubVariableLocale(
              Util.DupliquerListeExprId(variable),
              sub_sim.Convertir()));
      }


    return(new TSubSimultanee(gauche, droite));
    }


  /**
   * Mirror of ConvertirGauche for the right member, keeping the left member on the left in every
   * new pair. For any kind it does not handle, it returns a new pair of the given, uncopied
   * objects.
   */
  public TSubstitution ConvertirDroite(TSubstitution gauche, TSubstitution droite)
    {
    TSubSimultanee sub_sim;
    TSubSelection sub_sel;
    TSubstitution then;
    Vector  choice;
    Vector  variable;
    TExprIdentificateur  variable_d;
    int            i;



    if (droite instanceof TSubPrecondition)
      {
      sub_sim = new TSubSimultanee(
        (TSubstitution) gauche.Dupliquer(),
        (TSubstitution) (((TSubPrecondition)(droite)).DonnerThen()).Dupliquer()
        );
      return(
          new TSubPrecondition(
              (TPredicat)((TSubPrecondition)(droite)).DonnerPre().Dupliquer(), sub_sim.Convertir()));
      }


    // S || CHOICE T1 OR T2 END becomes CHOICE (S || T1) OR (S || T2) END, with a separate copy of
    // the left member for each branch.
    if (droite instanceof TSubChoixBorne)

      {

      choice = new Vector(1,1);
      for (i = 0; i < ((TSubChoixBorne) (droite)).DonnerChoice().size(); i = i + 1)

        {
        choice.addElement((
        new TSubSimultanee(
          (TSubstitution) gauche.Dupliquer(),
          (TSubstitution) ((TSubChoixBorne)(droite)).DonnerChoice().elementAt(i).Dupliquer()
        )).Convertir());
        }
      return(new TSubChoixBorne(choice));
      }


    if (droite instanceof TSubSelection)

      {
      sub_sim = new TSubSimultanee(
        (TSubstitution) gauche.Dupliquer(),
        (TSubstitution) ((TSubSelection) (droite)).DonnerThen().Dupliquer());
      sub_sel = new TSubSelection(
        (TPredicat) ((TSubSelection) (droite)).DonnerSelect().Dupliquer(),
        sub_sim.Convertir(), null);
      // The wrapping precondition here is the termination predicate of this object's left member,
      // and the result is converted again.
      return(new TSubPrecondition(
                                          MembreGauche.CalculerTermin(),
                                  sub_sel).Convertir());
      }


    // Same renaming as in ConvertirGauche, with the left member as the branch whose free names
    // must stay unbound by the block.
    if (droite instanceof TSubVariableLocale)
      {
      then = (TSubstitution) ((TSubVariableLocale) (droite)).DonnerIn().Dupliquer();
      variable = new Vector(1,1);

      for (i = 0; i < ((TSubVariableLocale) (droite)).DonnerVar().size(); i = i+1)
        {
        variable_d = (TExprIdentificateur)
                 ((TSubVariableLocale) (droite)).DonnerVar().elementAt(i).Dupliquer();
        // rename the local variable, to a name neither branch uses, if it clashes with a free
        // name of the other branch
        if (Util.ContientId(variable_d, gauche.ListeDesNomsLibres()) == true)
          {
          variable_d = Util.DonneNomNonLibre(variable_d, Util.FusionnerVecteurs(gauche.ListeDesNomsLibres(),
            Util.FusionnerVecteurs(((TSubVariableLocale) droite).DonnerVar(), then.ListeDesNomsLibres())));
          then = (TSubstitution) then.Remplacer(
          ((TSubVariableLocale) (droite)).DonnerVar().elementAt(i),
                     variable_d);
          }
        variable.addElement((TExprIdentificateur) variable_d.Dupliquer());
        }


      sub_sim = new TSubSimultanee(
        (TSubstitution) gauche.Dupliquer(),
        (TSubstitution) then.Dupliquer());

      return(
          new TSubVariableLocale(
              Util.DupliquerListeExprId(variable), sub_sim.Convertir()));
      }
    return(new TSubSimultanee(gauche, droite));
    }


public TSubstitution Convertir()
  {
  TSubstitution gauche;
  TSubstitution droite;
  int            i;
  int            sous_gdt_gauche;
  int            sous_gdt_droit;
  int            sous_gdt_total_g;
  int            sous_gdt_total_d;
  Vector  membre_gauche;
  Vector  membre_droit;

  // Both members are converted first, so every check below sees converted forms.
  gauche = MembreGauche.Convertir();
  droite = MembreDroite.Convertir();


    // skip || S is S, so the other member is returned as a copy.
    if (gauche instanceof TSubIdentite)
      return((TSubstitution) droite.Dupliquer());
    if (droite instanceof TSubIdentite)
      return((TSubstitution) gauche.Dupliquer());



    // two parallel assignments are merged into a single multiple assignment
    if ((gauche instanceof TSubDevientEgal) && (droite instanceof TSubDevientEgal))

      {
      // Lengths of each side's target and value lists; the totals only size the new vectors.
      sous_gdt_gauche  = ((TSubDevientEgal) gauche ).DonnerMembreGauche().size();
      sous_gdt_droit   = ((TSubDevientEgal) gauche ).DonnerMembreDroite().size();
      sous_gdt_total_g = sous_gdt_gauche + ((TSubDevientEgal) droite).DonnerMembreGauche().size();
      sous_gdt_total_d = sous_gdt_droit  + ((TSubDevientEgal) droite).DonnerMembreDroite().size();
      membre_gauche = new Vector(sous_gdt_total_g);
      membre_droit = new Vector(sous_gdt_total_d );
      // Targets and values are each concatenated left before right, so positions stay paired: x :=
      // 1 || y, z := 2, 3 yields x, y, z := 1, 2, 3.
      for (i = 0; i < sous_gdt_gauche; i = i + 1)
        membre_gauche.addElement((TExpression) (
                      ((TSubDevientEgal) (gauche)).DonnerMembreGauche().elementAt(i).Dupliquer()));
      for (i = 0; i < ((TSubDevientEgal)droite).DonnerMembreGauche().size(); i = i + 1)
          membre_gauche.addElement((TExpression) (
                      ((TSubDevientEgal) (droite)).DonnerMembreGauche().elementAt(i).Dupliquer()));
      for (i = 0; i < sous_gdt_droit; i = i + 1)
         membre_droit.addElement((TExpression) (
                      ((TSubDevientEgal) (gauche)).DonnerMembreDroite().elementAt(i).Dupliquer()));
      for (i = 0; i < ((TSubDevientEgal) droite).DonnerMembreDroite().size(); i = i + 1)
         membre_droit.addElement((TExpression) ((TSubDevientEgal) (droite)).DonnerMembreDroite().elementAt(i).Dupliquer());
      return(new TSubDevientEgal(membre_gauche, membre_droit));
      }




  // If the left member has none of the handled shapes, ConvertirGauche returns a pair, which is
  // unpacked here and handed to ConvertirDroite. Any other result came from a recursive conversion
  // and is converted once more.
  gauche = ConvertirGauche(gauche,droite);
  if (gauche instanceof TSubSimultanee)
    {
    droite = ((TSubSimultanee) gauche).DonnerMembreDroite();
    gauche = ((TSubSimultanee) gauche).DonnerMembreGauche();
    return(ConvertirDroite(gauche,droite));
    }
  return(gauche.Convertir());
  }


public TPredicat CalculerWP(TPredicat p)
  {
  // The weakest precondition is taken from the converted form, applied to a copy of p.
  return(Convertir().CalculerWP((TPredicat) p.Dupliquer()));
  }


/**
 * Writes the left member, the || operator followed by a line break, then the right member.
 */
public void Afficher(Writer f) throws IOException, FileNotFoundException
  {
  MembreGauche.Afficher(f);
  f.write("||\n");
  MembreDroite.Afficher(f);
  }



/**
 * Indented form: the operator follows the left member on the same line after a space, and each
 * member handles its own indentation.
 */
public void Afficher(Writer f, int tab) throws IOException, FileNotFoundException
  {
  MembreGauche.Afficher(f, tab);
  f.write(" " + "||");
  MembreDroite.Afficher(f, tab);
  }

/**
 * Tree node named Parallel, with the left member's node as first child and the right member's as
 * second.
 */
public Noeud ConstruireNoeud()
  {
  Noeud node=null;
  node=new Noeud();
  node.setNodeName("Parallel");
  node.addChild(MembreGauche.ConstruireNoeud());
  node.addChild(MembreDroite.ConstruireNoeud());
  return node;
  }

}
