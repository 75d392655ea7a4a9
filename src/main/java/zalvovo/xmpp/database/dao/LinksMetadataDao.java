package zalvovo.xmpp.database.dao;

import zalvovo.xmpp.database.entities.LinksMetadata;

/**
 * Data access for the cached previews of links.
 */
public interface LinksMetadataDao {

    void insert(LinksMetadata linksMetadata);

    LinksMetadata findByLink(String link);
}
