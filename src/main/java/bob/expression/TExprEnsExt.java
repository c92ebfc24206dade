package bob.expression;

import bob.elementB.TElementB;
import bob.elementB.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

/**
  * <b>{@link bob.expression.TExprEnsExt TExprEnsExt}</b> représente une expression B constituée d'un ensemble en extension.
  *
	* Voici sa traduction :
  *<pre>
	* TExpression ::= EnsExt.
	*
	* EnsExt ::= &quot;{} | &quot; &quot;{&quot; TExpression {&quot;,&quot; TExpression} &quot;}&quot; &quot;.
	*</pre>
  * <p>
  * Liste des <b>opérateurs</b> ou <b>constructions</b> B <i>utilisés</i> par cette classe :
  * <ul>
  * <li>notion d'<i>ensemble</i> <b><code>{}</code></b>,</li>
	* <li>mot clé <b><code>,</code></b>,</li>
	* <li>mot clé <b><code>{} | </code></b> pour l'<i>ensemble vide</i>.</li>
  * </ul>
  * </p><p>
  * La grammaire complète de cette représentation du B est précisée dans le
  * <b>fichier BNF</b> fourni au début de la documentation.
  *
	**/
public class TExprEnsExt extends TExpression {
	private Vector<TExpression> ListeValeurs;

	/** Constructeur par défaut **/
  public TExprEnsExt() {
			// A null list and an empty vector both mean the empty set, as tested by EstVide.
			// Dupliquer and Simplifier both return the empty set with a null list.
			ListeValeurs = null;
		}

		/**
		* Constructeur d'un ensemble en extension.
		*
		* @param _liste : liste de valeurs de l'ensemble.
		**/
		public TExprEnsExt(Vector<TExpression> _liste) {
			ListeValeurs = _liste;
		}

		/**
		{@inheritDoc}
		**/
		public TElementB Dupliquer() {
			if (!EstVide()) {
				Vector<TExpression> copie = new Vector<TExpression>(1, 1);
				for (int i = 0; i < ListeValeurs.size(); i++) {
					copie.addElement((TExpression)ListeValeurs.elementAt(i).Dupliquer());
				}
				return new TExprEnsExt(copie);
			} else {
				return new TExprEnsExt(null);
			}
		}

		/**
		* Retourne la liste de valeurs de l'ensemble.
		*
		* @return {@link Vector liste} de valeurs de l'ensemble
		*/
		public Vector<TExpression> DonnerListeVal() {
			return ListeValeurs;
		}

		/**
		* Teste si l'ensemble est vide.
		*
		* @return <b>true</b> si l'ensemble est vide, <b>false</b> sinon.
		*/
		public boolean EstVide() {
			return ListeValeurs == null || ListeValeurs.size() == 0;
		}

		/**
		{@inheritDoc}
		**/
		public TExpression Simplifier() {
			if (!EstVide()) {
				Vector<TExpression> aux = new Vector<TExpression>();
				for (int i = 0; i < ListeValeurs.size(); i++) {
					aux.addElement(ListeValeurs.elementAt(i).Simplifier());
				}
				return new TExprEnsExt(aux);
			}
			return new TExprEnsExt(null);
		}

		/**
		{@inheritDoc}
		**/
		public Vector<TExprIdentificateur> ListeDesNomsLibres() {
			if (!EstVide()) {
				// The loop visits element 0 again, but FusionnerVecteurs removes the duplicate.
				// The result is null when no element has a free name.
				Vector<TExprIdentificateur> acc = ListeValeurs.elementAt(0).ListeDesNomsLibres();
				for (int i = 0; i < ListeValeurs.size(); i++) {
					acc = Util.FusionnerVecteurs(ListeValeurs.elementAt(i).ListeDesNomsLibres(), acc);
				}
				return acc;
			}
			return null;
		}

		/**
		* {@inheritDoc}
		**/
		public TElementB Remplacer(TExprIdentificateur _nom, TExpression _valeur) {
			if (!EstVide()) {
				Vector<TExpression> aux = new Vector<TExpression>(1, 1);
				for (int i = 0; i < ListeValeurs.size(); i++) {
					// Only the elements where the name is free are rebuilt. The others are copied
					// unchanged.
					if (Util.ContientId(_nom, ListeValeurs.elementAt(i).ListeDesNomsLibres())) {
						aux.addElement((TExpression)ListeValeurs.elementAt(i).Remplacer(_nom, _valeur));
					} else {
						aux.addElement((TExpression)ListeValeurs.elementAt(i).Dupliquer());
					}
				}
				return new TExprEnsExt(aux);
			}
			// The empty set has nothing to replace, so it is copied.
			return Dupliquer();
		}

		/**
		{@inheritDoc}
		**/
		public boolean EstSyntaxEgal(TExpression _expr) {
			if (EstVide())
				return (_expr instanceof TExprEnsExt) && ((TExprEnsExt) _expr).EstVide();
			// Non-empty sets are equal element by element, in the same order.
			if (!(_expr instanceof TExprEnsExt) || ((TExprEnsExt) _expr).EstVide()
					|| ((TExprEnsExt) _expr).ListeValeurs.size() != ListeValeurs.size())
				return false;
			for (int i = 0; i < ListeValeurs.size(); i++)
				if (!ListeValeurs.elementAt(i).EstSyntaxEgal(((TExprEnsExt) _expr).ListeValeurs.elementAt(i)))
					return false;
			return true;
		}

		/**
		{@inheritDoc}
		**/
		public void Afficher(Writer out) throws IOException, FileNotFoundException {
			// A set prints as "{a, b}", and the empty set prints as "{}".
			out.write("{");

			if (!EstVide()) {
				for (int i = 0; i < ListeValeurs.size(); i++) {
					ListeValeurs.elementAt(i).Afficher(out);
					if ((i+1)!= ListeValeurs.size())
						out.write(", ");
				}
			}

			out.write("}");
		}

		/**
		{@inheritDoc}
		**/
		public Noeud ConstruireNoeud() {
			Noeud noeud = new Noeud();

			if (EstVide()) {
				 // The empty set gets an EmptySet node with a null value and no children, not an
				 // ExtensionSet with an empty list.
				 noeud.setNodeName("EmptySet",null);
				 return noeud;
			}

			noeud.setNodeName("ExtensionSet");
			Noeud listeNoeud = new Noeud();
			listeNoeud.setNodeName("ListExpression");

			for (int i = 0; i < ListeValeurs.size(); i++) {
				listeNoeud.addChild(ListeValeurs.elementAt(i).ConstruireNoeud());
			}

			noeud.addChild(listeNoeud);
			return noeud;
		}
}
