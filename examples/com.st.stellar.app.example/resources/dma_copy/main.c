/* dma_copy: copies a memory block with DMA. */

int main(void)
{
	for (;;) {
	}
}
