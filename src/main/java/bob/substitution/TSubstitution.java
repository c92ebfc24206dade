/*
 * Abstract base of the substitutions: default operations return a copy of the object, while guard
 * and termination are both derived from CalculerWP.
 */
package bob.substitution;

import bob.constantes.TOpLogique;
import bob.elementB.TElementB;
import bob.expression.TExprIdentificateur;
import bob.predicat.TPredConst;
import bob.predicat.TPredLogique;
import bob.predicat.TPredicat;

import java.util.Vector;

public abstract class TSubstitution extends TElementB
  {
  protected boolean Primitive;

  public TSubstitution()
    {
    Primitive = false;
    }

  public boolean EstPrimitive()
    {
    return(Primitive);
    }

  public TSubstitution Convertir()
    {
    return((TSubstitution) Dupliquer());
    }

  public TSubstitution Simplifier()
    {
    return((TSubstitution) Dupliquer());
    }

  public TSubstitution RemplacerAppelOp()
    {
    return((TSubstitution) Dupliquer());
    }

  public boolean EstSubMachine()
    {
    // By default a substitution counts as a machine substitution.
    return(true);
    }

  public TPredicat CalculerWP(TPredicat p)
    {
    // Default returns null; TSubSimultanee and TSubVariableLocale override it.
    return(null);
    }

  public TPredicat CalculerGarde()
    {
    // Guard is the negation of the weakest precondition for false, with null as the NON node's
    // first operand.
    return(
      new TPredLogique(
          TOpLogique.NON,
          null,
                  CalculerWP(TPredConst.FAUX)));
    }

  public TPredicat CalculerTermin()
    {
    // Termination is the weakest precondition for true.
    return(CalculerWP(TPredConst.VRAI));
    }


  public TSubstitution TraiterAssertSansRenommage(
          Vector<TExprIdentificateur> ExtVar, Vector<TPredicat> Post)
    {
    return((TSubstitution) Dupliquer());
    }

  }
