package bob.composant;

import bob.elementB.Util;
import bob.expression.TExprIdentificateur;
import bob.expression.TExpression;
import bob.projet.TProjet;
import bob.substitution.TSubstitution;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

/**
 * La classe <code>TOperation</code> implante une operation d'un composant B : une entet et une
 * substitution. <br>
 * <li>Renommer l'operation si celle-ci est incluse dans un autre composant avec le prefixe donne.</li> <br>
 * 
 * @see TSubstitution
 * @see TEnteteOp
 */
public class TOperation
{

	/**
	 * L'entet de l'operation
	 */
	private TEnteteOp EnteteOperation;
	/**
	 * La substitution de l'operation
	 */
	private TSubstitution CorpsOperation;
	/**
	 * Le composant auquel appartient l'operation.
	 */
	private TComposant Composant;

	/**
	 * Constructeur vide
	 */
	
	public TOperation()
	{}

	/**
	 * Constructeur l'entet et le corps sont fixes
	 */
	public TOperation(TEnteteOp pEnteteOperation, TSubstitution pCorpsOperation)
	{
		EnteteOperation = pEnteteOperation;
		CorpsOperation = pCorpsOperation;
	}

	/**
	 * Ranger l'entet
	 */
	public void RangerEnteteOperation(TEnteteOp pEnteteOperation)
	{
		EnteteOperation = pEnteteOperation;
	}

	/**
	 * Ranger la substitution de l'operation
	 */
	public void RangerCorpsOperation(TSubstitution pCorpsOperation)
	{
		CorpsOperation = pCorpsOperation;
	}

	/**
	 * Donner l'entet
	 */
	public TEnteteOp DonnerEnteteOperation()
	{
		return (EnteteOperation);
	}

	/**
	 * Donner la substitution
	 */
	public TSubstitution DonnerCorpsOperation()
	{
		return (CorpsOperation);
	}

	/**
	 * Ranger le composant d'origine de l'operation
	 */
	public void RangerComposant(TComposant pComposant)
	{
		Composant = pComposant;
	}

	/**
	 * Donner le composant d'origine
	 */
	public TComposant DonnerComposant()
	{
		return (Composant);
	}

	/**
	 * Renommer une operation dans le cas ou elle est utilise dans un autre composant (suppose ici que les parametres
	 * effectifs sont donnes).
	 */
	public TOperation Renommer(TInstanceComp pInstance)
	{
		// A new operation is built and returned. The header parts are duplicated, so renaming the
		// new name does not change the header of this operation.
		TProjet Projet = TProjet.DonnerProjetCourant();
		Vector LVC;

		TOperation NouvelleOpe = new TOperation();
		// The copy keeps the same owning component. Later steps read that component's visible
		// variables and header parameters through DonnerComposant.
		NouvelleOpe.RangerComposant(Composant);

		TEnteteOp NouveauEnt = new TEnteteOp();
		NouveauEnt
				.RangerParamEntrant(Util.DupliquerListeExprId(DonnerEnteteOperation().DonnerParamEntrant()));
		NouveauEnt
				.RangerParamSortant(Util.DupliquerListeExprId(DonnerEnteteOperation().DonnerParamSortant()));
		NouveauEnt.RangerName((TExprIdentificateur) DonnerEnteteOperation()
				.DonnerName().Dupliquer());
		NouvelleOpe.RangerEnteteOperation(NouveauEnt);

		/* POUR REMPLACER LES APPELS DES AUTRES OPERATIONS PAR LEUR VERSION ISOLEE */

		TComposant Composant_Sauve = Projet.DonnerComposantCourant();
		// RemplacerAppelOp works against the project's current component, so the owning component
		// is made current for this call only. The previous component is restored right after, but
		// only if the call returns normally.
		Projet.RangerComposantCourant(Composant);
		NouvelleOpe.RangerCorpsOperation(DonnerCorpsOperation().RemplacerAppelOp());
		Projet.RangerComposantCourant(Composant_Sauve);

		/* POUR RENOMMER LES REFERENCES DES ELEMENTS COMPOSITES VISIBLES */

		if (pInstance != null)
		{
			// With an instance, the name takes the prefixes of the instance name. A fresh copy of
			// the prefix list is made for each use, so no two identifiers share one list.
			NouvelleOpe.DonnerEnteteOperation().DonnerName()
					.Renommer(Util.DupliquerListeExprId(pInstance.DonnerName().DonnerPrefixes()));

			LVC = DonnerComposant().ListeVarVisibles(null);
			for (int i = 0; i < LVC.size(); i++)
			{
				// Each visible variable is duplicated before renaming, so the entry in LVC keeps
				// its old form and can still serve as the search key for Remplacer.
				TExprIdentificateur ExprId = (TExprIdentificateur) ((TExprIdentificateur) LVC
						.elementAt(i)).Dupliquer();

				ExprId.Renommer(Util.DupliquerListeExprId(pInstance.DonnerName().DonnerPrefixes()));

				NouvelleOpe
						.RangerCorpsOperation((TSubstitution) NouvelleOpe.DonnerCorpsOperation()
								.Remplacer((TExprIdentificateur) LVC.elementAt(i), ExprId));
			}

			/* POUR INSTANCIER L'ASSOCIATION ENTRE LES PARAMETRES DU COMPOSANT PROPRIO ET CEUX DE L'INSTANCE */
			Vector<TExprIdentificateur> LV1 = NouvelleOpe.DonnerComposant()
					.DonnerEnteteComposant().DonnerParam();
			Vector<TExpression> LV2 = pInstance.DonnerParam();
			// The formal parameters in the owning component's header are replaced by the actual
			// parameters of the instance. This runs after the renaming loop, so the variables are
			// already prefixed at this point.
			NouvelleOpe.RangerCorpsOperation((TSubstitution) NouvelleOpe.DonnerCorpsOperation()
					.RemplacerMultiple(LV1, LV2));
		}
		return (NouvelleOpe);
	}

	/**
	 * Ecriture de l'operation complete (header + substitution)
	 */
	public void Afficher(Writer fluxEcriture) throws IOException, FileNotFoundException
	{
		EnteteOperation.Afficher(fluxEcriture);
		// The header ends with " = ", so the body is written straight after it.
		CorpsOperation.Afficher(fluxEcriture, 2);
	}

	/**
	 * Construire l'arbre syntaxique
	 */
	public Noeud ConstruireNoeud()
	{
		Noeud NoeudOp = new Noeud();
		NoeudOp.setNodeName("Operation");
		NoeudOp.addChild(EnteteOperation.ConstruireNoeud());
		NoeudOp.addChild(CorpsOperation.ConstruireNoeud());

		return (NoeudOp);
	}
}
